/*
 * Binds the smart_ai_dialog layout and keeps a typed reference to each of its listed child views,
 * so callers can reach them without repeated lookups. Both inflate overloads build a root view and
 * hand it to bind. bind finds every required child by ID and stops at the first one that is
 * absent, throwing with that view's resource name. Only when all are found does the private
 * constructor store them, after which the instance does not change. The layout's root has to be a
 * RelativeLayout, and it must contain every listed ID.
 */
package com.fenmevik.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.fenmevik.vpn.R;

/**
 * Each instance belongs to exactly one inflated view tree and has only final fields, so a freshly
 * inflated tree needs a new binding rather than an update to an old one.
 */
public final class SmartAiDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed as RelativeLayout because bind
   * casts the view it receives to that class before storing it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView aiBack;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final ImageView crown1;

  @NonNull
  public final ImageView crown2;

  @NonNull
  public final ImageView crown3;

  @NonNull
  public final ImageView crown4;

  @NonNull
  public final ImageView crown5;

  @NonNull
  public final TextView dctDescription;

  @NonNull
  public final TextView dctStep;

  @NonNull
  public final TextView dctTitle;

  @NonNull
  public final RelativeLayout dialogLayout;

  /**
   * Typed as plain View, so a view of any class under this ID is accepted, and only View methods
   * are available without a cast.
   */
  @NonNull
  public final View extraSpace;

  @NonNull
  public final ImageView isQuestionCheck;

  @NonNull
  public final TextView nameFinal;

  /**
   * ping1 through ping8 and pingFinal are separate fields rather than an array, so code that walks
   * over them has to name each one, just as it must for crown1 to crown5 and serverImg1 to
   * serverImgFinal.
   */
  @NonNull
  public final TextView ping1;

  @NonNull
  public final TextView ping2;

  @NonNull
  public final TextView ping3;

  @NonNull
  public final TextView ping4;

  @NonNull
  public final TextView ping5;

  @NonNull
  public final TextView ping6;

  @NonNull
  public final TextView ping7;

  @NonNull
  public final TextView ping8;

  @NonNull
  public final TextView pingFinal;

  @NonNull
  public final ImageView serverImg1;

  @NonNull
  public final ImageView serverImg2;

  @NonNull
  public final ImageView serverImg3;

  @NonNull
  public final ImageView serverImg4;

  @NonNull
  public final ImageView serverImg5;

  @NonNull
  public final ImageView serverImg6;

  @NonNull
  public final ImageView serverImg7;

  @NonNull
  public final ImageView serverImg8;

  @NonNull
  public final ImageView serverImgFinal;

  @NonNull
  public final LinearLayout step2;

  @NonNull
  public final LinearLayout step3;

  @NonNull
  public final LottieAnimationView stepAnim;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup has returned non-null; the references are stored exactly as passed.
   */
  private SmartAiDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView aiBack, @NonNull LinearLayout bottomLayout,
      @NonNull ImageView closeBtn, @NonNull ImageView crown1, @NonNull ImageView crown2,
      @NonNull ImageView crown3, @NonNull ImageView crown4, @NonNull ImageView crown5,
      @NonNull TextView dctDescription, @NonNull TextView dctStep, @NonNull TextView dctTitle,
      @NonNull RelativeLayout dialogLayout, @NonNull View extraSpace,
      @NonNull ImageView isQuestionCheck, @NonNull TextView nameFinal, @NonNull TextView ping1,
      @NonNull TextView ping2, @NonNull TextView ping3, @NonNull TextView ping4,
      @NonNull TextView ping5, @NonNull TextView ping6, @NonNull TextView ping7,
      @NonNull TextView ping8, @NonNull TextView pingFinal, @NonNull ImageView serverImg1,
      @NonNull ImageView serverImg2, @NonNull ImageView serverImg3, @NonNull ImageView serverImg4,
      @NonNull ImageView serverImg5, @NonNull ImageView serverImg6, @NonNull ImageView serverImg7,
      @NonNull ImageView serverImg8, @NonNull ImageView serverImgFinal, @NonNull LinearLayout step2,
      @NonNull LinearLayout step3, @NonNull LottieAnimationView stepAnim) {
    this.rootView = rootView;
    this.aiBack = aiBack;
    this.bottomLayout = bottomLayout;
    this.closeBtn = closeBtn;
    this.crown1 = crown1;
    this.crown2 = crown2;
    this.crown3 = crown3;
    this.crown4 = crown4;
    this.crown5 = crown5;
    this.dctDescription = dctDescription;
    this.dctStep = dctStep;
    this.dctTitle = dctTitle;
    this.dialogLayout = dialogLayout;
    this.extraSpace = extraSpace;
    this.isQuestionCheck = isQuestionCheck;
    this.nameFinal = nameFinal;
    this.ping1 = ping1;
    this.ping2 = ping2;
    this.ping3 = ping3;
    this.ping4 = ping4;
    this.ping5 = ping5;
    this.ping6 = ping6;
    this.ping7 = ping7;
    this.ping8 = ping8;
    this.pingFinal = pingFinal;
    this.serverImg1 = serverImg1;
    this.serverImg2 = serverImg2;
    this.serverImg3 = serverImg3;
    this.serverImg4 = serverImg4;
    this.serverImg5 = serverImg5;
    this.serverImg6 = serverImg6;
    this.serverImg7 = serverImg7;
    this.serverImg8 = serverImg8;
    this.serverImgFinal = serverImgFinal;
    this.step2 = step2;
    this.step3 = step3;
    this.stepAnim = stepAnim;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // When the binding came from inflate with attachToParent false, this root is not yet in any
    // hierarchy, and the caller must add it, for example as a dialog's content view.
    return rootView;
  }

  @NonNull
  public static SmartAiDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater has no parent from which to build layout params; the
    // root's XML width and height only take effect once the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartAiDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here even when a parent is given. In that case the inflater
    // returns the layout's own root instead of the parent, which is what bind needs to search and
    // cast. The parent is still passed so that the root's layout params are built from its XML
    // attributes.
    View root = inflater.inflate(R.layout.smart_ai_dialog, parent, false);
    // A true flag requires a non-null parent; with a null parent, the addView call below throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before binding, but bind only searches below root, so the views it finds
    // are the same either way.
    return bind(root);
  }

  /**
   * Also usable on a view already inflated elsewhere, such as a fragment's view, provided it came
   * from this layout. A root that is not a RelativeLayout passes every lookup and then fails with
   * ClassCastException at the constructor call.
   */
  @NonNull
  public static SmartAiDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before searching, so a null result can break out with id still holding
    // the ID that was not found. For example, if close_btn is absent, ai_back and bottom_layout
    // succeed, id becomes R.id.close_btn, and the break carries that value to the message below.
    // Lookups run in a fixed order, so only the first absent view is reported.
    missingId: {
      id = R.id.ai_back;
      // findChildViewById searches the views beneath rootView. Its generic result takes the
      // variable's type, so a view of another class under this ID fails with ClassCastException on
      // assignment instead of yielding null.
      LottieAnimationView aiBack = ViewBindings.findChildViewById(rootView, id);
      if (aiBack == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.crown_1;
      ImageView crown1 = ViewBindings.findChildViewById(rootView, id);
      if (crown1 == null) {
        break missingId;
      }

      id = R.id.crown_2;
      ImageView crown2 = ViewBindings.findChildViewById(rootView, id);
      if (crown2 == null) {
        break missingId;
      }

      id = R.id.crown_3;
      ImageView crown3 = ViewBindings.findChildViewById(rootView, id);
      if (crown3 == null) {
        break missingId;
      }

      id = R.id.crown_4;
      ImageView crown4 = ViewBindings.findChildViewById(rootView, id);
      if (crown4 == null) {
        break missingId;
      }

      id = R.id.crown_5;
      ImageView crown5 = ViewBindings.findChildViewById(rootView, id);
      if (crown5 == null) {
        break missingId;
      }

      id = R.id.dct_description;
      TextView dctDescription = ViewBindings.findChildViewById(rootView, id);
      if (dctDescription == null) {
        break missingId;
      }

      id = R.id.dct_step;
      TextView dctStep = ViewBindings.findChildViewById(rootView, id);
      if (dctStep == null) {
        break missingId;
      }

      id = R.id.dct_title;
      TextView dctTitle = ViewBindings.findChildViewById(rootView, id);
      if (dctTitle == null) {
        break missingId;
      }

      id = R.id.dialog_layout;
      RelativeLayout dialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLayout == null) {
        break missingId;
      }

      // This ID is written in camelCase while the others use underscores, so the lookup has to
      // match that spelling exactly.
      id = R.id.extraSpace;
      View extraSpace = ViewBindings.findChildViewById(rootView, id);
      if (extraSpace == null) {
        break missingId;
      }

      id = R.id.is_question_check;
      ImageView isQuestionCheck = ViewBindings.findChildViewById(rootView, id);
      if (isQuestionCheck == null) {
        break missingId;
      }

      id = R.id.name_final;
      TextView nameFinal = ViewBindings.findChildViewById(rootView, id);
      if (nameFinal == null) {
        break missingId;
      }

      id = R.id.ping_1;
      TextView ping1 = ViewBindings.findChildViewById(rootView, id);
      if (ping1 == null) {
        break missingId;
      }

      id = R.id.ping_2;
      TextView ping2 = ViewBindings.findChildViewById(rootView, id);
      if (ping2 == null) {
        break missingId;
      }

      id = R.id.ping_3;
      TextView ping3 = ViewBindings.findChildViewById(rootView, id);
      if (ping3 == null) {
        break missingId;
      }

      id = R.id.ping_4;
      TextView ping4 = ViewBindings.findChildViewById(rootView, id);
      if (ping4 == null) {
        break missingId;
      }

      id = R.id.ping_5;
      TextView ping5 = ViewBindings.findChildViewById(rootView, id);
      if (ping5 == null) {
        break missingId;
      }

      id = R.id.ping_6;
      TextView ping6 = ViewBindings.findChildViewById(rootView, id);
      if (ping6 == null) {
        break missingId;
      }

      id = R.id.ping_7;
      TextView ping7 = ViewBindings.findChildViewById(rootView, id);
      if (ping7 == null) {
        break missingId;
      }

      id = R.id.ping_8;
      TextView ping8 = ViewBindings.findChildViewById(rootView, id);
      if (ping8 == null) {
        break missingId;
      }

      id = R.id.ping_final;
      TextView pingFinal = ViewBindings.findChildViewById(rootView, id);
      if (pingFinal == null) {
        break missingId;
      }

      id = R.id.server_img_1;
      ImageView serverImg1 = ViewBindings.findChildViewById(rootView, id);
      if (serverImg1 == null) {
        break missingId;
      }

      id = R.id.server_img_2;
      ImageView serverImg2 = ViewBindings.findChildViewById(rootView, id);
      if (serverImg2 == null) {
        break missingId;
      }

      id = R.id.server_img_3;
      ImageView serverImg3 = ViewBindings.findChildViewById(rootView, id);
      if (serverImg3 == null) {
        break missingId;
      }

      id = R.id.server_img_4;
      ImageView serverImg4 = ViewBindings.findChildViewById(rootView, id);
      if (serverImg4 == null) {
        break missingId;
      }

      id = R.id.server_img_5;
      ImageView serverImg5 = ViewBindings.findChildViewById(rootView, id);
      if (serverImg5 == null) {
        break missingId;
      }

      id = R.id.server_img_6;
      ImageView serverImg6 = ViewBindings.findChildViewById(rootView, id);
      if (serverImg6 == null) {
        break missingId;
      }

      id = R.id.server_img_7;
      ImageView serverImg7 = ViewBindings.findChildViewById(rootView, id);
      if (serverImg7 == null) {
        break missingId;
      }

      id = R.id.server_img_8;
      ImageView serverImg8 = ViewBindings.findChildViewById(rootView, id);
      if (serverImg8 == null) {
        break missingId;
      }

      id = R.id.server_img_final;
      ImageView serverImgFinal = ViewBindings.findChildViewById(rootView, id);
      if (serverImgFinal == null) {
        break missingId;
      }

      // step2 and step3 are found like any other view; the layout has no step1 field, so only
      // these two containers are reachable from the binding.
      id = R.id.step2;
      LinearLayout step2 = ViewBindings.findChildViewById(rootView, id);
      if (step2 == null) {
        break missingId;
      }

      id = R.id.step3;
      LinearLayout step3 = ViewBindings.findChildViewById(rootView, id);
      if (step3 == null) {
        break missingId;
      }

      // This is the last required lookup; reaching the return below means none of the views before
      // it returned null.
      id = R.id.step_anim;
      LottieAnimationView stepAnim = ViewBindings.findChildViewById(rootView, id);
      if (stepAnim == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast is the one point where the root's class
      // is checked.
      return new SmartAiDialogBinding((RelativeLayout) rootView, aiBack, bottomLayout, closeBtn,
          crown1, crown2, crown3, crown4, crown5, dctDescription, dctStep, dctTitle, dialogLayout,
          extraSpace, isQuestionCheck, nameFinal, ping1, ping2, ping3, ping4, ping5, ping6, ping7,
          ping8, pingFinal, serverImg1, serverImg2, serverImg3, serverImg4, serverImg5, serverImg6,
          serverImg7, serverImg8, serverImgFinal, step2, step3, stepAnim);
    }
    // Reached only through a break, so id names the missing view. getResourceName yields the full
    // package:id/entry form, which points straight at the layout entry that is absent or renamed.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException rather than a dedicated type, so a caller that wants to tell this
    // case apart can only go by the message text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
