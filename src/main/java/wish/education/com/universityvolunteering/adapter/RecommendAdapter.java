/*
 * Shows recommended college rows with a logo, name, subject, batch and the lowest, highest and
 * average scores. A single type set through setType chooses the badge icon drawn on every row.
 * Logos load through Picasso at 120 by 120 pixels with a fallback icon. Callers append with
 * addDatas and then notify the adapter; clearDatas empties and notifies in one step.
 */
package wish.education.com.universityvolunteering.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.RecommendBean;
import wish.education.com.universityvolunteering.view.CircleImageView;

public class RecommendAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<RecommendBean> mCollegesList;
    private LayoutInflater inflater;
    /**
     * Applies to all rows; it starts at 0, which matches no case in setTypImg.
     */
    private int type;

    public RecommendAdapter(Context context) {
        this.mContext = context;
        this.mCollegesList = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends without notifying; the caller triggers the redraw.
     */
    public void addDatas(List<RecommendBean> collegeList) {
        this.mCollegesList.addAll(collegeList);
    }

    public void clearDatas() {
        mCollegesList.clear();
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so rows already on screen keep their old badge until they are bound again.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return mCollegesList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCollegesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CollegeHolder collegesHolder;
        /**
         * 如果convertview等于空，就实例化view,就实例化holder，将控件放到holder里
         * 并将holder保存到convertview.setTag()标记中
         * 如果convertview不等于空就从convertview.getTag()中将holder取出来
         */
        if (convertView == null) {
            collegesHolder = new CollegeHolder();
            convertView = inflater.inflate(R.layout.item_recommend_layout, null);

            collegesHolder.mCollegeLogoImg = (CircleImageView) convertView.findViewById(R.id.college_img);
            collegesHolder.mCollegeTv = (TextView) convertView.findViewById(R.id.collegetv);
            collegesHolder.mCategoryTv = (TextView) convertView.findViewById(R.id.categorytv);
            collegesHolder.mMinScore = (TextView) convertView.findViewById(R.id.score);
            collegesHolder.mMaxScoreTv = (TextView) convertView.findViewById(R.id.maxscoreyear);
            collegesHolder.mMinScoreTv = (TextView) convertView.findViewById(R.id.year);
            collegesHolder.mMaxScore = (TextView) convertView.findViewById(R.id.maxscore);
            collegesHolder.mAvgScoreTv = (TextView) convertView.findViewById(R.id.avgscore);
            collegesHolder.mGailvTv = (TextView) convertView.findViewById(R.id.gailv);
            collegesHolder.typeImg = (ImageView) convertView.findViewById(R.id.typeimg);
            convertView.setTag(collegesHolder);
        } else {
            collegesHolder = (CollegeHolder) convertView.getTag();
        }

        // The badge is set on each bind from the shared type, before any row data is read.
        setTypImg(type, collegesHolder.typeImg);

        if (mCollegesList.size() == 0) return null;
        RecommendBean bean = mCollegesList.get(position);

        // College, subject and batch are nested objects, and each must be non-null for the row to
        // bind.
        collegesHolder.mCollegeTv.setText(bean.getCollege().getName());

        collegesHolder.mCategoryTv.setText(bean.getSubject().getLabel());

        collegesHolder.mGailvTv.setText(bean.getBatch().getLabel());
        // Caption texts are written on each bind alongside their values, so they stay paired on
        // reused rows.
        collegesHolder.mMinScoreTv.setText("· 最低分");
        collegesHolder.mMinScore.setText(bean.getMinScore());
        collegesHolder.mMaxScoreTv.setText("· 最高分");
        collegesHolder.mMaxScore.setText(bean.getMaxScore());
        collegesHolder.mAvgScoreTv.setText(bean.getAvgScore());
        // With an empty logo url a reused row drops the load and image of the row it showed before.
        if (!TextUtils.isEmpty(bean.getCollege().getLogo())) {
            // The same icon serves as placeholder while loading and as the image on error, so a
            // failed load still shows a logo.
            Picasso.get()
                    .load(bean.getCollege().getLogo())
                    .resize(120, 120)
                    .placeholder(R.drawable.home_schoole_icon)
                    .error(R.drawable.home_schoole_icon)
                    .into(collegesHolder.mCollegeLogoImg);

        } else {
            Picasso.get().cancelRequest(collegesHolder.mCollegeLogoImg);
            collegesHolder.mCollegeLogoImg.setImageResource(R.drawable.home_schoole_icon);
        }
        return convertView;
    }

    /**
     * Maps 1, 2 and 3 to three badge drawables; any other value leaves the image as it was.
     */
    private void setTypImg(int typeValue, ImageView imageView) {
        switch (typeValue) {
            case 1:
                imageView.setImageResource(R.drawable.chong_icon);
                break;
            case 2:
                imageView.setImageResource(R.drawable.wen_icon);
                break;
            case 3:
                imageView.setImageResource(R.drawable.bao_icon);
                break;

        }
    }

    /**
     * Caches the row's ten views so that findViewById runs only when the row is first inflated.
     */
    static class CollegeHolder {

        private CircleImageView mCollegeLogoImg;
        private TextView mCollegeTv;
        private TextView mCategoryTv;
        private TextView mMinScoreTv;
        private TextView mMinScore;
        private TextView mMaxScoreTv;
        private TextView mMaxScore;
        private TextView mAvgScoreTv;
        private TextView mGailvTv;
        private ImageView typeImg;
    }
}
