/*
 * Lists category names in two levels: rows whose first field is "1" show an icon flush left, and
 * all others hide it and shift right by indentionBase. When no recycled row is given, getView
 * inflates one of two layouts picked by WelcomeActivity.static_msgbid and keeps the child views in
 * a ViewHolder on the row's tag. It then sets the text, the icon visibility and the left margin on
 * every bind.
 */
package tw.org.ixletro.light.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tw.org.ixletro.light.R;
import tw.org.ixletro.light.WelcomeActivity;

public class VideoKindAdapter extends BaseAdapter {

    //data資料
    private String [][] ElementsData;
    private LayoutInflater inflater;
    private int indentionBase;

    //建構子
    public VideoKindAdapter(String [][] ElementsData, LayoutInflater inflater) {
        this.ElementsData = ElementsData;
        this.inflater = inflater;

        // Left margin in pixels, the unit LinearLayout.LayoutParams.setMargins takes, applied to
        // llBorder on rows that are not first level.
        this.indentionBase = 100;
    }

    @Override
    public int getCount() {
        return ElementsData.length;
    }

    @Override
    public Object getItem(int position) {
        return ElementsData[position];
    }

    @Override
    public long getItemId(int position) {   //依照在ListView中的位置，取得對應的ID
        return position;                    //回傳陣列中位置即可
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            switch (WelcomeActivity.static_msgbid){
                case 1:
                    convertView = inflater.inflate(R.layout.video_kind_listview, null);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.zblack_video_kind_listview, null);
                    break;
            }
            holder.Name = convertView.findViewById(R.id.tvTitle);
            holder.Local = convertView.findViewById(R.id.loadingBg0);
            holder.rlBorder = convertView.findViewById(R.id.llBorder);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This is an exact string comparison: "1" gives margin 0, while "2", "01" or an empty
        // string all fall to the indented branch with a 100-pixel margin.
        if(ElementsData[position][0].equals("1")) {

            // 第一層：顯示圖示並取消縮排（重用的row 可能來自子項）
            holder.Local.setVisibility(View.VISIBLE);
            holder.Name.setText(ElementsData[position][1]);

            // The params object belongs to llBorder and is changed in place; the cast requires
            // llBorder's parent to be a LinearLayout, or it throws ClassCastException.
            LinearLayout.LayoutParams rllp1 = (LinearLayout.LayoutParams) holder.rlBorder.getLayoutParams();
            rllp1.setMargins(0, 0, 0, 0);
        }else{

            // 非第一層：隱藏圖示並縮排
            holder.Local.setVisibility(View.INVISIBLE);
            holder.Name.setText(ElementsData[position][1]);

            LinearLayout.LayoutParams rllp1 = (LinearLayout.LayoutParams) holder.rlBorder.getLayoutParams();
            rllp1.setMargins(indentionBase, 0, 0, 0);
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView Local;
        TextView Name;
        LinearLayout rlBorder;
    }
}
