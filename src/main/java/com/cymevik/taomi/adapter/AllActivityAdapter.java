/*
 * Shows a fixed list of ten rows: a header with a countdown timer at position 0, then nine rows
 * that use the plain activity layout and get no data. getItemViewType returns 0 only for position
 * 0, onCreateViewHolder uses that type to choose the header layout, and onBindViewHolder sets and
 * starts the timer only for that first row.
 */
package com.cymevik.taomi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.view.SnapUpCountDownTimerView;

/*全部活动的适配器*/
public class AllActivityAdapter extends BaseRecyclerAdapter {
    private Context context;

    public AllActivityAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        BaseRecyclerViewHolder holder;
        // Here i is the view type from getItemViewType, not a position.
        if (i == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.head_allactivity, viewGroup, false);
            holder = new HeadHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_allactivity, viewGroup, false);
            holder = new AllHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
       // Here i is the position; checking it against 0 matches the header because position 0 is
       // the only row of type 0.
       if(i==0){
           HeadHolder holder= (HeadHolder) viewHolder;
           // Runs on every bind of the header, so scrolling back to it sets the time again and
           // restarts the timer.
           holder.countDownTimerView.setTime(10,0,10);
           holder.countDownTimerView.start();
       }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 10 and does not depend on any data.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    class HeadHolder extends BaseRecyclerViewHolder {

        private final SnapUpCountDownTimerView countDownTimerView;

        public HeadHolder(View itemView) {
            super(itemView);
            countDownTimerView=itemView.findViewById(R.id.timerView);
        }
    }

    class AllHolder extends BaseRecyclerViewHolder {

        public AllHolder(View itemView) {
            super(itemView);
        }
    }
}
