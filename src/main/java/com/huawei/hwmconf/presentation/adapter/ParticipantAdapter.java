/*
 * Binds a list of participant models into RecyclerView rows, each showing a role or status line,
 * up to two state icons, an avatar, a number, a name and a device icon. updateParticipant replaces
 * the rows and redraws them all. onBindViewHolder chooses the row content from the participant's
 * conference state. Row clicks go to a Listener, throttled by one timer that all rows share. To
 * decide who is sharing, the code compares each participant's number and device type with the
 * values held in ConfUIConfig, after converting the configured device type through
 * matchDeviceType.
 */
package com.huawei.hwmconf.presentation.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwmcommonui.ui.drawable.CircleHeaderDefaultDrawable;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.model.ParticipantModel;
import com.huawei.hwmconf.sdk.constant.ConfConstants;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

public class ParticipantAdapter extends RecyclerView.Adapter<ParticipantAdapter.ParticipantViewHolder> {
    /**
     * Time of the last click passed to the listener, in epoch milliseconds. All rows share it, so
     * a click on any row within clickIntervalMillis of the last forwarded click is dropped. It
     * starts at 0, so the first click always passes.
     */
    private long preTime;
    private int clickIntervalMillis = 1000;

    public interface Listener {
        void onItemClicked(ParticipantModel item);
    }

    private List<ParticipantModel> items = new ArrayList<>();

    private Listener mListener;

    public ParticipantAdapter(Listener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ParticipantViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.conf_participant_item, viewGroup, false);
        ParticipantViewHolder holder = new ParticipantViewHolder(view);

        // The listener is attached once per holder and reads the position when the click happens,
        // so a recycled holder reports the item it shows now. NO_POSITION, returned while the item
        // is being removed or laid out, is ignored.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                ParticipantModel item = items.get(position);
                long currentTime = System.currentTimeMillis();
                // 防止重复点击
                boolean isClickAllowed = (currentTime - preTime) > clickIntervalMillis;
                // preTime moves only when a click is forwarded, so dropped clicks don't extend the
                // window. For clicks at 1000, 1500 and 2100 ms, the first is forwarded, the second
                // is dropped (500 is not over 1000), and the third is forwarded (1100 is over
                // 1000).
                if (mListener != null && isClickAllowed) {
                    mListener.onItemClicked(item);
                    preTime = currentTime;
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ParticipantAdapter.ParticipantViewHolder holder, int position) {
        // A null entry returns early without touching the views, so the holder keeps whatever it
        // last displayed.
        final ParticipantModel participantInfo = items.get(position);
        if (participantInfo == null) {
            return;
        }
        // Holders are recycled, so each state branch sets the visibility of the description and
        // both icons. Without that, values from an earlier row would stay on screen.
        if (participantInfo.getConfState() == ConfConstants.CONF_PARTICIPANT_STATUS.PARTICIPANT_STATUS_LEAVED) {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(Utils.getApp().getString(R.string.conf_not_in_conf));
            holder.description.setTextColor(Utils.getApp().getResources().getColor(R.color.conf_red));
            holder.stateImgOne.setImageResource(R.drawable.conf_participant_state_hangup);
            holder.stateImgOne.setContentDescription("hangup");
            holder.stateImgOne.setVisibility(View.VISIBLE);
            holder.stateImgTwo.setVisibility(View.GONE);
        } else if (participantInfo.getConfState() == ConfConstants.CONF_PARTICIPANT_STATUS.PARTICIPANT_STATUS_IN_CONF) {
            /* 拼装title */
            if (participantInfo.isChairMan()) {
                // A participant counts as the sharer only when its number equals the configured
                // share number and its client device type equals the configured device type mapped
                // by matchDeviceType.
                if (participantInfo.getNumber().equals(ConfUIConfig.getInstance().getShareNumber())
                        && participantInfo.getClientDeviceType() == matchDeviceType(ConfUIConfig.getInstance().getDeviceType())) {
                    if (participantInfo.isBroadcast()) {
                        // Labels are joined with "|" in the fixed order chairman, share,
                        // broadcast.
                        holder.description.setText(Utils.getApp().getString(R.string.conf_is_chairman)
                                + "|" + Utils.getApp().getString(R.string.conf_is_share)
                                + "|" + Utils.getApp().getString(R.string.conf_is_broadcast_fixed));
                    } else {
                        holder.description.setText(Utils.getApp().getString(R.string.conf_is_chairman)
                                + "|" + Utils.getApp().getString(R.string.conf_is_share));
                    }
                } else {
                    if (participantInfo.isBroadcast()) {
                        holder.description.setText(Utils.getApp().getString(R.string.conf_is_chairman)
                                + "|" + Utils.getApp().getString(R.string.conf_is_broadcast_fixed));
                    } else {
                        holder.description.setText(Utils.getApp().getString(R.string.conf_is_chairman));
                    }
                }
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setTextColor(Utils.getApp().getResources().getColor(R.color.conf_color_normal_three));
            } else {
                if (ConfUIConfig.getInstance().getShareNumber().equals(participantInfo.getNumber())
                        && matchDeviceType(ConfUIConfig.getInstance().getDeviceType()) == participantInfo.getClientDeviceType()) {
                    if (participantInfo.isBroadcast()) {
                        holder.description.setText(Utils.getApp().getString(R.string.conf_is_share)
                                + "|" + Utils.getApp().getString(R.string.conf_is_broadcast_fixed));
                    } else {
                        holder.description.setText(Utils.getApp().getString(R.string.conf_is_share));
                    }
                    holder.description.setVisibility(View.VISIBLE);
                    holder.description.setTextColor(Utils.getApp().getResources().getColor(R.color.conf_color_normal_three));
                }
                // 除主讲外其他参会者 显示广播
                else {
                    if (participantInfo.isBroadcast()) {
                        holder.description.setText(Utils.getApp().getString(R.string.conf_is_broadcast_fixed));
                        holder.description.setVisibility(View.VISIBLE);
                        holder.description.setTextColor(Utils.getApp().getResources().getColor(R.color.conf_color_normal_three));
                    } else {
                        holder.description.setVisibility(View.GONE);
                    }
                }
            }
            /* 分离图标 */
            if (participantInfo.isHandup()) {
                holder.stateImgTwo.setImageResource(R.drawable.conf_participant_state_handup);
                holder.stateImgTwo.setVisibility(View.VISIBLE);
            } else {
                holder.stateImgTwo.setVisibility(View.GONE);
            }

            if (participantInfo.isMute()) {
                holder.stateImgOne.setImageResource(R.drawable.conf_participant_state_mute);
                holder.stateImgOne.setVisibility(View.VISIBLE);
                holder.stateImgOne.setContentDescription("mute");
            } else {
                holder.stateImgOne.setImageResource(R.drawable.conf_participant_state_unmute);
                holder.stateImgOne.setVisibility(View.VISIBLE);
                holder.stateImgOne.setContentDescription("unMute");
            }
        } else if (participantInfo.getConfState() == ConfConstants.CONF_PARTICIPANT_STATUS.PARTICIPANT_STATUS_CALLING) {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(Utils.getApp().getString(R.string.conf_calling));
            holder.description.setTextColor(Utils.getApp().getResources().getColor(R.color.conf_color_normal_three));
            holder.stateImgOne.setImageResource(R.drawable.conf_participant_state_calling);
            holder.stateImgOne.setContentDescription("calling");
            holder.stateImgOne.setVisibility(View.VISIBLE);
            holder.stateImgTwo.setVisibility(View.GONE);
        } else {
            // Any state other than left, in conference or calling hides the description and both
            // icons.
            holder.description.setVisibility(View.GONE);
            holder.stateImgOne.setVisibility(View.GONE);
            holder.stateImgTwo.setVisibility(View.GONE);
        }

        // This circle drawable is the avatar only for numbers starting with "+99". Every other
        // number replaces it below with a coloured header picked by confHeaderDrawable.
        holder.avatarImg.setImageDrawable(new CircleHeaderDefaultDrawable(Utils.getApp(), participantInfo.getPinin(), participantInfo.getDisplayName()));
        // 以 +99 开头的号码不显示号码
        if (participantInfo.getNumber().startsWith("+99")) {
            holder.number.setVisibility(View.GONE);
        } else {
            holder.number.setVisibility(View.VISIBLE);
            holder.number.setText(participantInfo.getNumber());
            holder.avatarImg.setImageDrawable(Utils.getApp().getDrawable(confHeaderDrawable(participantInfo.getNumber())));
        }

        // participant dispname(用户名为空则显示号码)
        String dispname;
        // TextUtils.isEmpty covers both null and "", and either falls back to the number.
        if (TextUtils.isEmpty(participantInfo.getDisplayName())) {
            dispname = participantInfo.getNumber();
        } else {
            dispname = participantInfo.getDisplayName();
        }
        if (participantInfo.isSelf()) {
            holder.displayName.setText(dispname + Utils.getApp().getString(R.string.conf_me_fixed));
        } else {
            holder.displayName.setText(dispname);
        }

        // 设备图标
        HCLog.i("participantAdapter", "clientDeviceType: " + participantInfo.getClientDeviceType());
        // Only client device types 1 and 2 get an icon. Note that matchDeviceType maps the
        // configured string "3" to 1 and "2" to 2.
        if (participantInfo.getClientDeviceType() == 1) {
            holder.terminalFrame.setVisibility(View.VISIBLE);
            holder.terminalFrame.setBackgroundResource(R.drawable.conf_participant_phone);
        } else if (participantInfo.getClientDeviceType() == 2) {
            holder.terminalFrame.setVisibility(View.VISIBLE);
            holder.terminalFrame.setBackgroundResource(R.drawable.conf_ipad);
        } else {
            // 其他类型不显示
            holder.terminalFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the entries are copied into
     * items, so later changes to the caller's list don't reach the adapter until the next call.
     * notifyDataSetChanged then rebinds every row.
     */
    public void updateParticipant(List<ParticipantModel> participantList) {
        if (participantList != null) {
            items.clear();
            items.addAll(participantList);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own backing list, not a copy. Changes made through it are not followed
     * by any notify call.
     */
    public List<ParticipantModel> getList() {
        return items;
    }

    /**
     * Looks up each child view once, when the holder is created, so binding doesn't repeat
     * findViewById.
     */
    static class ParticipantViewHolder extends RecyclerView.ViewHolder {
        TextView number;
        ImageView avatarImg;
        TextView displayName;
        TextView description;
        ImageView stateImgOne;
        ImageView stateImgTwo;
        ImageView terminalFrame;

        ParticipantViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.participant_number);
            avatarImg = itemView.findViewById(R.id.participant_avatar);
            displayName = itemView.findViewById(R.id.participant_displayname);
            description = itemView.findViewById(R.id.participant_description);
            stateImgOne = itemView.findViewById(R.id.participant_state_img_one);
            stateImgTwo = itemView.findViewById(R.id.participant_state_img_two);
            terminalFrame = itemView.findViewById(R.id.participant_frame);
        }
    }

    /**
     * Picks one of four header colours from StringUtil.getUnicode of the given string, modulo 4.
     * If getUnicode returns 10, the remainder is 2 and the header is purple. Any remainder other
     * than 0, 1 or 2, including a negative one, selects green. Callers pass the participant
     * number.
     */
    private int confHeaderDrawable(String pinyin) {
        int num = StringUtil.getUnicode(pinyin) % 4;
        if (num == 0) {
            return R.drawable.conf_participant_header_yellow;
        } else if (num == 1) {
            return R.drawable.conf_participant_header_blue;
        } else if (num == 2) {
            return R.drawable.conf_participant_header_purple;
        } else {
            return R.drawable.conf_participant_header_green;
        }
    }

    /**
     * Maps the configured device type string to the participant client device type code: "1" gives
     * 0, "2" gives 2, "3" gives 1, and anything else gives 3. deviceType must be non-null, since
     * equals is called on it.
     */
    private int matchDeviceType(String deviceType) {
        if (deviceType.equals("1")) {
            return 0;
        } else if (deviceType.equals("2")) {
            return 2;
        } else if (deviceType.equals("3")) {
            return 1;
        } else {
            return 3;
        }
    }
}
