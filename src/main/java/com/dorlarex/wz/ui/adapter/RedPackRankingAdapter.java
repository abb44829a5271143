/*
 * Shows WithdrawalUser entries one row each, with avatar, nickname, time and an amount suffixed
 * with 枚, all in a single layout. setWithdrawalUsers stores the given list and redraws every row.
 * Until it is called the list is null and the adapter reports zero rows.
 */
package com.dorlarex.wz.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zhaoxulediandian.chat.R;

import java.util.List;

import model.WithdrawalUser;

import common.ToastUtil;

public class RedPackRankingAdapter extends RecyclerView.Adapter<RedPackRankingAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Stays null until setWithdrawalUsers is called; getItemCount treats null as empty.
     */
    private List<WithdrawalUser> mWithdrawalUsers;

    public RedPackRankingAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mWithdrawalUsers == null ? 0 : mWithdrawalUsers.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setWithdrawalUsers(List<WithdrawalUser> withdrawalUsers) {
        mWithdrawalUsers = withdrawalUsers;
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RedPackRankingAdapter.ViewHolder holder, int position) {
        final WithdrawalUser user = mWithdrawalUsers.get(position);
        // Null entries are skipped without clearing the row's views.
        if (user != null) {
            holder.tvNickname.setText(user.nickname);
            // amount must be non-null here. Its toString output gets the 枚 suffix, so an amount
            // printing as 12.5 shows as 12.5枚.
            holder.tvAmount.setText(user.amount.toString() + "枚");
            holder.tvTime.setText(user.time);
            ToastUtil.loadImage(mContext, user.avatarUrl, holder.ivAvatar);
        }
    }

    @NonNull
    @Override
    public RedPackRankingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_red_pack_ranking, viewGroup, false);
        return new RedPackRankingAdapter.ViewHolder(view);
    }

    /**
     * Caches the four row views, looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivAvatar;
        public TextView tvNickname;
        public TextView tvTime;
        public TextView tvAmount;

        public ViewHolder(@NonNull View view) {
            super(view);
            ivAvatar = view.findViewById(R.id.iv_avatar);
            tvNickname = view.findViewById(R.id.tv_nickname);
            tvTime = view.findViewById(R.id.tv_time);
            tvAmount = view.findViewById(R.id.tv_amount);
        }
    }
}
