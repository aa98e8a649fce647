/*
 * Shows a list whose first row uses a separate top layout carrying a favor button and label, while
 * every other row uses the plain video-list layout. getViewTypeCount and getItemViewType split
 * rows into these two types, so the ListView hands each recycled row back only to its own kind.
 * getView inflates a layout by type and WelcomeActivity.static_msgbid, and styles the favor
 * controls from mcount when it builds the top row. On every bind it sets the texts and asks
 * Picasso for the thumbnail.
 */
package tw.org.ixletro.light.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import tw.org.ixletro.light.R;
import tw.org.ixletro.light.WelcomeActivity;

public class VideoPlayAdapter extends BaseAdapter {

    /**
     * Favor state from the caller: zero selects the favor_icon drawable with one text colour, and
     * any other value selects favor_icon_click with another.
     */
    int mcount;

    //data資料
    private String [][] ElementsData;
    private LayoutInflater inflater;


    //建構子
    public VideoPlayAdapter(String [][] ElementsData, LayoutInflater inflater, int mcount) {
        this.ElementsData = ElementsData;
        this.inflater = inflater;
        this.mcount = mcount;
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

    // 置頂row 與一般row 是兩種layout，ListView 只重用同種的row
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to type 0 and every other position to type 1; e.g. with 5 rows the types
        // are 0, 1, 1, 1, 1.
        return position == 0 ? 0 : 1;
    }

    // 載入現存的row或產生新row
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A view without a tag has no holder to reuse, so it is rebuilt as if none had been given.
        if (convertView == null || convertView.getTag() == null)
        {
            holder = new ViewHolder();

            // 第一筆使用置頂layout（含收藏按鈕）
            if(position == 0) {

                switch (WelcomeActivity.static_msgbid){
                    case 1:
                        convertView = inflater.inflate(R.layout.video_play_top_listview, null);
                        break;
                    case 2:
                        convertView = inflater.inflate(R.layout.zblack_video_play_top_listview, null);
                        break;
                }
                // layout中的指定ID
                holder.ficon = convertView.findViewById(R.id.FavorButton);
                holder.ftext = convertView.findViewById(R.id.FavorText);

                // The favor look is applied only when the top row is inflated; binding a recycled
                // top row leaves the icon and colour as they were set then.
                if(mcount != 0){

                    holder.ficon.setImageResource(R.drawable.favor_icon_click);
                    holder.ftext.setTextColor(Color.parseColor("#A19349"));
                }else{

                    holder.ficon.setImageResource(R.drawable.favor_icon);
                    holder.ftext.setTextColor(Color.parseColor("#666666"));
                }
            }else {

                switch (WelcomeActivity.static_msgbid){
                    case 1:
                        convertView = inflater.inflate(R.layout.video_list_listview, null);
                        break;
                    case 2:
                        convertView = inflater.inflate(R.layout.zblack_video_list_listview, null);
                        break;
                }
            }
            // These lookups run for both row types, so each layout is read through the same IDs.
            holder.Img = convertView.findViewById(R.id.loadingBg0);
            holder.Title = convertView.findViewById(R.id.tvTitle);
            holder.SubTitle1 = convertView.findViewById(R.id.tvSubTitle1);
            holder.SubTitle2 = convertView.findViewById(R.id.tvSubTitle2);
            holder.rlBorder = convertView.findViewById(R.id.llBorder);

            convertView.setTag(holder);
        }
        else {  // 跟隨 holder，進行資料之調整
            holder = (ViewHolder) convertView.getTag();
        }

        // Row fields by index: [1] title, [2] thumbnail URL, [3] and [4] subtitles, so each row
        // needs at least five entries.
        holder.Title.setText(ElementsData[position][1]);

        // There is no URL tag check here, so every bind issues a request; Picasso cancels any
        // earlier request on the same ImageView. 480 × 270 in RGB_565 is 259,200 bytes.
        Picasso.get()
                .load(ElementsData[position][2])
                .config(Bitmap.Config.RGB_565)
                .resize(480, 270)
                .into(holder.Img);

        holder.SubTitle1.setText(ElementsData[position][3]);
        holder.SubTitle2.setText(ElementsData[position][4]);

        return convertView;
    }

    static class ViewHolder {
        ImageView Img;
        TextView Title;
        TextView SubTitle1;
        TextView SubTitle2;
        LinearLayout rlBorder;

        ImageView ficon;
        TextView ftext;
    }
}
