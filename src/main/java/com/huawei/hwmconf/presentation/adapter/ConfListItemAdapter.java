/*
 * Renders a conference list that mixes section titles with conference rows. Each model's getType
 * picks the row kind, 0 for a title and 1 for content, and each kind has its own layout and
 * holder. Content rows show start and end times, subject, chairman, a media icon and a join
 * button. The button's state depends on isEnable and, while that is false, on the conference the
 * SDK reports as current. Row and button clicks go through static listener classes that keep the
 * adapter and holder, look up the model by adapter position when tapped, and then call the
 * Listener.
 */
package com.huawei.hwmconf.presentation.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.model.ConfItemBaseModel;
import com.huawei.hwmconf.presentation.model.ConfItemContentModel;
import com.huawei.hwmconf.presentation.model.ConfItemTitleModel;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

public class ConfListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Log tag shared by both click listener classes.
     */
    static String TAG = "CONFLISTITEMADAPTER";

    /**
     * Package-visible because RowClickListener and JoinClickListener read the listener and items
     * directly when a row is clicked.
     */
    Listener mListener;
    List<ConfItemBaseModel> items = new ArrayList<>();
    /**
     * When true, every conference row shows an enabled join button. When false, only the row of
     * the SDK's current conference shows a disabled in-meeting label, and all other rows hide the
     * button.
     */
    private boolean isEnable = true;

    class TitleViewHolder extends RecyclerView.ViewHolder{
        public TextView title;

        TitleViewHolder(View itemView){
            super(itemView);
            title = itemView.findViewById(R.id.conf_list_item_title);
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder{
        TextView startTime;
        TextView endTime;
        TextView confSubject;
        TextView confChairman;
        ImageView mediaType;
        TextView joinConfBtn;

        ContentViewHolder(View itemView){
            super(itemView);
            startTime = itemView.findViewById(R.id.conf_start_time);
            endTime = itemView.findViewById(R.id.conf_end_time);
            confSubject = itemView.findViewById(R.id.conf_item_conf_subject_text);
            confChairman = itemView.findViewById(R.id.conf_item_chairman_text);
            mediaType = itemView.findViewById(R.id.conf_item_media_type_img);
            joinConfBtn = itemView.findViewById(R.id.conf_list_item_join_btn);
        }
    }

    public interface Listener {
        void onItemClicked(ConfItemContentModel model);
        void onJoinConfBtnClicked(ConfItemContentModel model);
    }

    public ConfListItemAdapter(Listener listener) {
        mListener = listener;
    }

    /**
     * The view type comes from the model's own getType and has to match the 0 and 1 cases in
     * onCreateViewHolder. A null entry falls back to the default type 0, so it gets a title
     * holder, and the bind step then leaves it blank because the model is not a
     * ConfItemTitleModel.
     */
    @Override
    public int getItemViewType(int position) {
        if (items != null && items.get(position) != null) {
            return items.get(position).getType();
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * The list is always cleared first, so a null or empty argument leaves the adapter empty
     * rather than keeping the old rows.
     */
    public void updateConfList(List<ConfItemBaseModel> models) {
        if (items != null) {
            items.clear();
        }
        if (models != null && models.size() > 0 && items != null) {
            items.addAll(models);
        }
        notifyDataSetChanged();
    }

    /**
     * Applies to every row at once; the in-meeting lookup in onBindViewHolder runs only while this
     * flag is false.
     */
    public void setConfJoinBtnEnable(boolean isEnable) {
        this.isEnable = isEnable;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only types 0 and 1 get a layout. Click listeners are attached once per content holder
        // here, not on every bind.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.conf_list_title_item, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.conf_list_content_item, parent, false);
            final ContentViewHolder viewHolder = new ContentViewHolder(view);
            // Both listeners receive the holder rather than a position, so they resolve the
            // current position at click time, even after items have moved.
            viewHolder.itemView.setOnClickListener(new RowClickListener(this, viewHolder));
            viewHolder.joinConfBtn.setOnClickListener(new JoinClickListener(this, viewHolder));
            return viewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        // The holder type chooses the branch and the model type is checked separately. If the two
        // disagree, the row keeps whatever it showed before.
        ConfItemBaseModel model = items.get(position);
        if (holder instanceof TitleViewHolder) {
            if (model instanceof ConfItemTitleModel) {
                ((TitleViewHolder) holder).title.setText(((ConfItemTitleModel) model).getTitle());
            }
        } else if (holder instanceof ContentViewHolder) {
            if (model instanceof ConfItemContentModel) {
                int diffDays = ((ConfItemContentModel) model).getDiffDays();
                String chair = String.format(Utils.getApp().getString(R.string.conf_chairman),
                        ((ConfItemContentModel) model).getScheduserName());
                ((ContentViewHolder) holder).startTime.setText((((ConfItemContentModel) model).getHMStartTime()));
                // A nonzero diffDays is appended to the end time as "+N", and the text is styled
                // with spans.
                if (diffDays != 0) {
                    String end = ((ConfItemContentModel) model).getHMEndTime() + "+" + diffDays;
                    SpannableString spannableString = new SpannableString(end);
                    // Both spans run from the plus sign to the end of the string. For example, an
                    // end time of 09:30 with diffDays 1 gives "09:30+1", and indices 5 to 7 get an
                    // 8sp size and superscript, so "+1" renders small and raised.
                    spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(Utils.getApp(), 8)),
                            end.indexOf("+"), end.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new SuperscriptSpan(), end.indexOf("+"), end.length(),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    ((ContentViewHolder) holder).endTime.setText(spannableString);
                } else {
                    ((ContentViewHolder) holder).endTime.setText(((ConfItemContentModel) model).getHMEndTime());
                }
                ((ContentViewHolder) holder).confChairman.setText(chair);
                ((ContentViewHolder) holder).confSubject.setText(((ConfItemContentModel) model).getConfSubject());
                ((ContentViewHolder) holder).mediaType.setImageResource(((ConfItemContentModel) model).getMediaTypeImg());
                // Enabled state: every content row shows a clickable join label in the stroke
                // color.
                if (isEnable){
                    ((ContentViewHolder) holder).joinConfBtn.setText(Utils.getApp().getString(R.string.conf_join_text));
                    ((ContentViewHolder) holder).joinConfBtn
                            .setTextColor(Utils.getApp().getResources().getColor(R.color.conf_stroke_color));
                    ((ContentViewHolder) holder).joinConfBtn.setEnabled(true);
                    ((ContentViewHolder) holder).joinConfBtn.setVisibility(View.VISIBLE);
                } else {
                    // Disabled state: the SDK's current conference is queried on each bind. The
                    // row whose ID matches shows a disabled in-meeting label, and every other row
                    // hides the button entirely.
                    ConfInfo sdkConfInfo = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo();
                    String modelConfId = ((ConfItemContentModel) model).getConfId();
                    if (sdkConfInfo != null && modelConfId.equals(sdkConfInfo.getConfId())) {
                        ((ContentViewHolder) holder).joinConfBtn.setText(Utils.getApp().getString(R.string.conf_is_on_meeting));
                        ((ContentViewHolder) holder).joinConfBtn
                                .setTextColor(Utils.getApp().getResources().getColor(R.color.conf_color_normal_four));
                        ((ContentViewHolder) holder).joinConfBtn.setEnabled(false);
                        ((ContentViewHolder) holder).joinConfBtn.setVisibility(View.VISIBLE);
                    } else {
                        ((ContentViewHolder) holder).joinConfBtn.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Forwards taps on a whole content row to Listener.onItemClicked.
     */
    static class RowClickListener implements View.OnClickListener {
        final ConfListItemAdapter adapter;

        final ConfListItemAdapter.ContentViewHolder contentViewHolder;

        RowClickListener(ConfListItemAdapter adapter, ConfListItemAdapter.ContentViewHolder contentViewHolder) {
            this.adapter = adapter;
            this.contentViewHolder = contentViewHolder;
        }

        @Throttle
        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 while a layout is pending, and items.get then throws.
            // The catch logs that exception instead of letting it escape from the click.
            try {
                ConfItemBaseModel model = adapter.items.get(contentViewHolder.getAdapterPosition());
                // Only content models reach onItemClicked; a title model is never forwarded.
                if (adapter.mListener != null && model instanceof ConfItemContentModel) {
                    adapter.mListener.onItemClicked((ConfItemContentModel) model);
                }
            } catch (Exception e) {
                HCLog.e(ConfListItemAdapter.TAG, "conf item end:" + e.toString());
            }
        }
    }

    /**
     * Forwards join-button taps. A disabled or hidden button fires no click, so in the in-meeting
     * state nothing reaches this handler.
     */
    static class JoinClickListener implements View.OnClickListener {
        final ConfListItemAdapter adapter;

        final ConfListItemAdapter.ContentViewHolder contentViewHolder;

        JoinClickListener(ConfListItemAdapter adapter, ConfListItemAdapter.ContentViewHolder contentViewHolder) {
            this.adapter = adapter;
            this.contentViewHolder = contentViewHolder;
        }

        @Throttle
        @Override
        public void onClick(View v) {
            try {
                // There is no instanceof check here, unlike the row handler. The cast sits inside
                // the try, so a model that is not a content model ends in the catch and is logged.
                ConfItemBaseModel model = adapter.items.get(contentViewHolder.getAdapterPosition());
                if (adapter.mListener != null) {
                    adapter.mListener.onJoinConfBtnClicked((ConfItemContentModel) model);
                }
            } catch (Exception e) {
                HCLog.e(ConfListItemAdapter.TAG, "conf item end:" + e.toString());
            }
        }
    }
}
