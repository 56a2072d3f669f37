/*
 * Shows question rows with a title, an icon and a checked state taken from each QuestionListModel,
 * and styles selected rows with a different background. A tap reports only the row position to
 * QuestionAdapterCallbacks. The adapter never changes the selection itself, so the caller updates
 * the model and then calls changeDataSet to redraw.
 */
package com.app.fenmevik.interfaces.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.fenmevik.network.model.QuestionListModel;
import com.fenmevik.vpn.R;

import java.util.ArrayList;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.QuestionsViewHolder> {
    private final Context context;
    private final QuestionAdapterCallbacks callbacks;
    private ArrayList<QuestionListModel> QuestionList;

    public QuestionsAdapter(final Context context, final ArrayList<QuestionListModel> questionsList, final QuestionAdapterCallbacks questionAdapterCallbacks) {
        this.context = context;
        this.QuestionList = questionsList;
        this.callbacks = questionAdapterCallbacks;
    }

    @NonNull
    @Override
    public QuestionsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_question, parent, false);
        return new QuestionsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionsViewHolder holder, int position) {

        // Any exception while binding is dropped, leaving the rest of that row's setup undone.
        try {
            holder.questionTitle.setText(QuestionList.get(position).getTitle());
            holder.questionIcon.setImageResource(QuestionList.get(position).getIcon());
            // Both the check and the background are set in each branch, because holders are
            // recycled.
            if (QuestionList.get(position).isSelected()) {
                holder.questionCheck.setChecked(true);
                holder.questionItemLayout.setBackground(context.getDrawable(R.drawable.bg_question_selected));
            } else {
                holder.questionCheck.setChecked(false);
                holder.questionItemLayout.setBackground(context.getDrawable(R.drawable.bg_question_unselected));
            }
            // The position is fixed when the row is bound, and exceptions thrown by the callback
            // are caught here so they do not propagate.
            holder.questionItemLayout.setOnClickListener(view -> {
                try {
                    callbacks.onQuestionClicked(position);
                } catch (Exception ignored) {
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        return QuestionList.size();
    }

    /**
     * Rebinds every row from the list held since construction.
     */
    public void changeDataSet(QuestionListModel questionListModel) {
        notifyDataSetChanged();
    }

    /**
     * Receives the position of the tapped row.
     */
    public interface QuestionAdapterCallbacks {
        void onQuestionClicked(final int position);
    }

    public static class QuestionsViewHolder extends RecyclerView.ViewHolder {
        final TextView questionTitle;
        final ImageView questionIcon;
        final CheckBox questionCheck;
        final RelativeLayout questionItemLayout;

        public QuestionsViewHolder(View itemView) {
            super(itemView);

            questionItemLayout = itemView.findViewById(R.id.is_question_holder);
            questionIcon = itemView.findViewById(R.id.is_question_image);
            questionCheck = itemView.findViewById(R.id.is_question_check);
            questionTitle = itemView.findViewById(R.id.is_question_name);
        }
    }

}
