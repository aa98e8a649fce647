/*
 * Binds each string-array row to a list item with a Picasso thumbnail resized to 600 × 338, a
 * title and two subtitles. New rows are inflated from one of two layouts picked by
 * WelcomeActivity.static_msgbid, and recycled rows give back their ViewHolder from the view tag.
 * The ImageView tag carries the URL last requested, which decides whether a bind must start a new
 * load.
 */
package tw.org.ixletro.light.adapter;

import android.graphics.Bitmap;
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

public class VideoNewAdapter extends BaseAdapter {

    //data資料
    private String [][] ElementsData;
    private LayoutInflater inflater;

    //建構子
    public VideoNewAdapter(String [][] ElementsData, LayoutInflater inflater) {
        // Row layout by index: [1] title, [2] image URL, [3] and [4] subtitles; index 0 is not
        // read here.
        this.ElementsData = ElementsData;
        this.inflater = inflater;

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

        // Only the first bind of a row runs the findViewById calls; later binds reuse the holder.
        if (convertView == null) {

            holder = new ViewHolder();

            switch (WelcomeActivity.static_msgbid){
                case 1:
                    convertView = inflater.inflate(R.layout.video_new_listview, null);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.zblack_video_new_listview, null);
                    break;
            }

            holder.Loading = convertView.findViewById(R.id.Loading);
            holder.Img = convertView.findViewById(R.id.tvImg);
            holder.Title = convertView.findViewById(R.id.tvTitle);
            holder.SubTitle1 = convertView.findViewById(R.id.tvSubTitle1);
            holder.SubTitle2 = convertView.findViewById(R.id.tvSubTitle2);
            holder.rlBorder = convertView.findViewById(R.id.llBorder);

            // Because the tag is set before the first load, the URL check below is equal on this
            // same call and no duplicate request is made.
            holder.Img.setTag(ElementsData[position][2]);
            // RGB_565 stores two bytes per pixel, so a 600 × 338 image decodes to 405,600 bytes.
            Picasso.get()
                    .load(ElementsData[position][2])
                    .config(Bitmap.Config.RGB_565)
                    .resize(600, 338)
                    .into(holder.Img);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 圖片網址不同時（重用的row），重新載入圖片
        if(!holder.Img.getTag().equals(ElementsData[position][2])){

            // Clearing to the transparent drawable first keeps a reused row from showing the
            // previous item's picture until Picasso delivers the new one.
            holder.Img.setImageResource(R.drawable.transparent);
            holder.Img.setTag(ElementsData[position][2]);

            Picasso.get()
                    .load(ElementsData[position][2])
                    .config(Bitmap.Config.RGB_565)
                    .resize(600, 338)
                    .into(holder.Img);
        }

        // The texts are reset on each call because a recycled row still holds the strings of its
        // last item.
        holder.Title.setText(ElementsData[position][1]);
        holder.SubTitle1.setText(ElementsData[position][3]);
        holder.SubTitle2.setText(ElementsData[position][4]);

        return convertView;
    }

    static class ViewHolder {

        ImageView Loading;
        ImageView Img;
        TextView Title;
        TextView SubTitle1;
        TextView SubTitle2;
        LinearLayout rlBorder;
    }
}
