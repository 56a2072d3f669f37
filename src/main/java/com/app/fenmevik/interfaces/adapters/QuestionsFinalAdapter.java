/*
 * Shows question rows as an endless, looping list. getItemCount reports Integer.MAX_VALUE for a
 * non-empty list, and onBindViewHolder maps each adapter position back to a real item with a
 * modulo. A tap shows a short toast with that item's title, and no selection state is kept.
 */
package com.app.fenmevik.interfaces.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.fenmevik.network.model.QuestionListModel;
import com.fenmevik.vpn.R;

import java.util.ArrayList;

public class QuestionsFinalAdapter extends RecyclerView.Adapter<QuestionsFinalAdapter.QuestionsViewHolder> {
    private final Context context;
    private ArrayList<QuestionListModel> QuestionList;

    public QuestionsFinalAdapter(final Context context, final ArrayList<QuestionListModel> questionsList) {
        this.context = context;
        this.QuestionList = questionsList;
    }

    @NonNull
    @Override
    public QuestionsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_customized, parent, false);
        return new QuestionsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionsViewHolder holder, int position) {

        try {
            // With 3 items, positions 0, 1, 2, 3, 4 map to items 0, 1, 2, 0, 1.
            int itemPosition = position % QuestionList.size();
            holder.questionTitle.setText(QuestionList.get(itemPosition).getTitle());
            holder.questionIcon.setImageResource(QuestionList.get(itemPosition).getIcon());
            // The lambda captures the mapped index, so the toast shows the title of the item that
            // is displayed.
            holder.questionItemLayout.setOnClickListener(view -> {
                Toast.makeText(context, QuestionList.get(itemPosition).getTitle(), Toast.LENGTH_SHORT).show();
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for an empty list means onBindViewHolder is never asked for a row, so its
        // modulo never divides by zero.
        return QuestionList.size() == 0 ? 0 : Integer.MAX_VALUE; // Nothing for an empty list; otherwise a practically endless, repeating list.
    }

    public static class QuestionsViewHolder extends RecyclerView.ViewHolder {
        final TextView questionTitle;
        final ImageView questionIcon;
        final RelativeLayout questionItemLayout;

        public QuestionsViewHolder(View itemView) {
            super(itemView);

            questionItemLayout = itemView.findViewById(R.id.is_question_holder);
            questionIcon = itemView.findViewById(R.id.is_question_image);
            questionTitle = itemView.findViewById(R.id.is_question_name);
        }
    }

}
