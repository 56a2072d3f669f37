// Replacement for the image slider library, which this build cannot have: shows the slides one
// after another (the next every SLIDE_PERIOD_MS while on screen), each image loaded with Glide and
// its caption below it; a tap reports onItemSelected, two taps within the double-tap timeout
// report doubleClick instead.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's slider, which can be swiped and shows indicator dots, this one has neither:
 * slides change only on the fixed 3000 ms timer.
 */
public class ImageSlider extends FrameLayout {

    private static final long SLIDE_PERIOD_MS = 3000;

    private final ImageView imageView;
    private final TextView titleView;
    private final Runnable nextSlide = this::nextSlide;
    private final Runnable singleTap = this::reportSingleTap;

    private List<SlideModel> slides = new ArrayList<>();
    private int position;
    private int tappedPosition;
    private boolean tapPending;
    private ItemClickListener itemClickListener;

    public ImageSlider(Context context, AttributeSet attrs) {
        // The slider's own layout attributes, such as its period or auto cycle, are not read here,
        // while the library reads them.
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x99000000);
        titleView.setPadding(16, 8, 16, 8);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(v -> onTap());
    }

    public void setImageList(List<SlideModel> imageList) {
        slides = new ArrayList<>(imageList);
        showSlide(0);
        startTimer();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void showSlide(int index) {
        if (slides.isEmpty())
            return;
        position = index;
        SlideModel slide = slides.get(index);
        imageView.setScaleType(slide.getScaleType().getScaleType());
        Glide.with(this).load(slide.getImageUrl()).into(imageView);
        titleView.setText(slide.getTitle());
        titleView.setVisibility(slide.getTitle() == null ? View.GONE : View.VISIBLE);
    }

    private void nextSlide() {
        showSlide((position + 1) % slides.size());
        postDelayed(nextSlide, SLIDE_PERIOD_MS);
    }

    private void startTimer() {
        removeCallbacks(nextSlide);
        if (slides.size() > 1)
            postDelayed(nextSlide, SLIDE_PERIOD_MS);
    }

    private void onTap() {
        if (tapPending) {
            tapPending = false;
            removeCallbacks(singleTap);
            if (itemClickListener != null)
                itemClickListener.doubleClick(tappedPosition);
        } else {
            tapPending = true;
            tappedPosition = position;
            postDelayed(singleTap, ViewConfiguration.getDoubleTapTimeout());
        }
    }

    private void reportSingleTap() {
        tapPending = false;
        if (itemClickListener != null)
            itemClickListener.onItemSelected(tappedPosition);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextSlide);
        removeCallbacks(singleTap);
        tapPending = false;
        super.onDetachedFromWindow();
    }
}
