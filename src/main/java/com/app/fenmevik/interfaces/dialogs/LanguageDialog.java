/*
 * Shows a bottom sheet listing nine fixed languages. Each entry has a display name, a code stored
 * as its flag, and a drawable. The entry whose flag equals the language code from AppConfigs is
 * marked as selected. onCreateView builds the list and finds the current choice. initList then
 * hands the list to a LanguageAdapter, built with the host activity and this dialog, and attaches
 * it to a vertical RecyclerView. At most one entry starts selected because the search stops at its
 * first match. If no flag matches, none is selected.
 */
package com.app.fenmevik.interfaces.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.fenmevik.interfaces.adapters.LanguageAdapter;
import com.app.fenmevik.interfaces.models.LangItems;
import com.app.fenmevik.utils.AppConfigs;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.fenmevik.vpn.R;

import java.util.ArrayList;

public class LanguageDialog extends BottomSheetDialogFragment {
    /**
     * Language code read from AppConfigs each time the view is built and compared with every
     * entry's flag.
     */
    String currentLanguage;
    /**
     * Host handed to the adapter in initList; only the one-argument constructor sets it.
     */
    private Activity activity;
    private LanguageAdapter adapter;
    RecyclerView rvList;
    /**
     * Rebuilt from scratch on every onCreateView, so selection flags from an earlier view do not
     * carry over.
     */
    private ArrayList<LangItems> languageList;

    @Override
    public int getTheme() {
        // Theme used for the sheet's dialog in place of the fragment's default.
        return R.style.NoBackgroundDialogTheme;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent view; the fragment attaches the returned view itself.
        View contentView = View.inflate(requireContext(), R.layout.dialog_language, null);
        rvList = contentView.findViewById(R.id.rvList);
        LangItems items;
        languageList = new ArrayList<>();
        // The items variable is reused, but each entry gets a fresh LangItems, so the list holds
        // distinct objects.
        items = new LangItems();
        items.setCountry("English");
        // The flag holds the code that is matched against the saved language, "en" for this entry.
        items.setFlag("en");
        items.setImg(getContext().getResources().getDrawable(R.drawable.us));
        languageList.add(items);
        items = new LangItems();
        items.setCountry("Español");
        items.setFlag("es");
        items.setImg(getContext().getResources().getDrawable(R.drawable.es));
        languageList.add(items);
        items = new LangItems();
        items.setCountry("भारतीय");
        items.setFlag("hi");
        items.setImg(getContext().getResources().getDrawable(R.drawable.in));
        languageList.add(items);
        items = new LangItems();
        items.setCountry("Français");
        items.setFlag("fr");
        items.setImg(getContext().getResources().getDrawable(R.drawable.fr));
        languageList.add(items);
        items = new LangItems();
        items.setCountry("Italiano");
        items.setFlag("it");
        items.setImg(getContext().getResources().getDrawable(R.drawable.it));
        languageList.add(items);
        items = new LangItems();
        items.setCountry("Português (Brasil)");
        items.setFlag("pt");
        items.setImg(getContext().getResources().getDrawable(R.drawable.br));
        languageList.add(items);
        items = new LangItems();
        items.setCountry("Polski");
        items.setFlag("pl");
        items.setImg(getContext().getResources().getDrawable(R.drawable.pl));
        languageList.add(items);
        items = new LangItems();
        items.setCountry("日本語");
        items.setFlag("ja");
        items.setImg(getContext().getResources().getDrawable(R.drawable.jp));
        languageList.add(items);
        items = new LangItems();
        items.setCountry("한국인");
        items.setFlag("kr");
        items.setImg(getContext().getResources().getDrawable(R.drawable.kr));
        languageList.add(items);
        // For example, a saved code of "fr" matches the fourth entry, which becomes the selected
        // one.
        currentLanguage = AppConfigs.getlanguage(getContext());
        // Breaks at the first match, so even repeated codes leave at most one entry selected.
        for (int i = 0; i < languageList.size(); i++) {
            if (languageList.get(i).getFlag().equals(currentLanguage)) {
                languageList.get(i).setSelected(true);
                break;
            }
        }
        // Runs after the selection flags are set, so the adapter sees them on its first bind.
        initList();

        return contentView;
    }


    /**
     * Stores the activity that initList later passes to the adapter.
     */
    public LanguageDialog(Activity ac) {
        activity = ac;
    }

    /**
     * No-argument form, which the system uses when it recreates a fragment; activity stays unset
     * in that case.
     */
    public LanguageDialog() {

    }


    /**
     * Must run after languageList is filled and rvList is found, because it binds both.
     */
    private void initList() {
        adapter = new LanguageAdapter(activity, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Declares that the RecyclerView's own size does not depend on adapter content, so item
        // changes avoid a full relayout.
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(linearLayoutManager);
        // The data is given to the adapter before it is attached, so the first layout already has
        // every row.
        adapter.setData(languageList);
        rvList.setAdapter(adapter);
    }


}
