/*
 * A full-screen, swipeable image viewer. The static launcher packs a copy of the URL list and a
 * start index into the Intent, and onCreate reads them back to fill a ViewPager. onPageSelected
 * keeps the "n/total" counter in step with the pager. Each page is a zoomable PhotoView loaded by
 * Picasso. Any tap on a page, or the back button, finishes the activity with the same zoom
 * animation.
 */
package me.nereo.multi_image_selector.view.imageviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.view.PhotoView;
import me.nereo.multi_image_selector.view.PhotoViewAttacher;

public class ImageViewActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    private ScrollViewPager mSvpPager;
    private ImageBrowserAdapter mAdapter;
    private TextView tv_num;
    private ArrayList<String> small_list_url;

    private ArrayList<String> imageList = new ArrayList<String>();
    private ImageCached cached = new ImageCached();

    private int mPosition;
    private int mTotal = 0;

    public static void toImageViewActivity(Context activity,
                                           List<String> pics,
                                           String currentStr) {
        try {
            // A null or empty list returns without starting anything, and any exception during
            // launch is printed and swallowed, so callers never see a failure.
            if (pics == null || pics.size() <= 0) {
                return;
            } else {
                Intent intent = new Intent(activity, ImageViewActivity.class);
                ArrayList<String> list = new ArrayList<String>();
                list.addAll(pics);
                intent.putStringArrayListExtra("image_list", list);
                int currentPosition = 0;
                // The loop does not break, so the last match wins and no match leaves 0. For
                // example, ["a","b","a"] with currentStr "a" gives 2.
                for(int i=0;i<list.size();i++){
                    if(list.get(i).equals(currentStr)){
                        currentPosition = i;
                    }
                }
                intent.putExtra("pos", currentPosition);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mis_image_view_detail);
        mSvpPager = findViewById(R.id.mis_imagebrowser_svp_pager);
        mSvpPager.setOnPageChangeListener(this);
        mAdapter = new ImageBrowserAdapter(this);
        tv_num = findViewById(R.id.mis_tv_num);

        // The extras are read directly and must be present, since this activity is meant to be
        // started through toImageViewActivity.
        if (getIntent().getExtras().getStringArrayList("small_list_url") != null)
            small_list_url = getIntent().getExtras().getStringArrayList("small_list_url");
        imageList = getIntent().getExtras().getStringArrayList("image_list");
        mTotal = imageList.size();
        mPosition = getIntent().getExtras().getInt("pos");

        // The guard keeps the modulo in the counter from dividing by zero. An empty list leaves
        // the pager without an adapter.
        if (mTotal >= 1) {
            // The counter is one-based: with pos 2 and 5 images it shows "3/5".
            tv_num.setText((mPosition % mTotal + 1) + "/" + mTotal);
            mSvpPager.setAdapter(mAdapter);
            mAdapter.setImage_list(imageList);
            mAdapter.notifyDataSetChanged();
            // Passing false jumps straight to the start page instead of scrolling there from page
            // 0.
            mSvpPager.setCurrentItem(mPosition, false);
        }
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition is called right after finish so that the zoom animation
        // replaces the default exit transition.
        this.finish();
        ImageViewActivity.this.overridePendingTransition(R.anim.mis_zoom_in, R.anim.mis_zoom_out);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        // mTotal is non-zero here because pages exist only after onCreate has attached the adapter
        // for a non-empty list.
        tv_num.setText((mPosition % mTotal + 1) + "/" + mTotal);
    }

    /**
     * Builds one FrameLayout per page around a PhotoView. The pager keeps each returned frame as
     * the page key.
     */
    private class ImageBrowserAdapter extends PagerAdapter {

        private Activity context;

        public ImageBrowserAdapter(Activity context) {
            this.context = context;
            image_list = new ArrayList<>();
        }

        public void setImage_list(List<String> image_list) {
            this.image_list = image_list;
        }

        private List<String> image_list;

        @Override
        public int getCount() {
            return image_list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the FrameLayout itself, so a page matches its key only by
            // identity.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // getCount equals the list size, so position is always below the size and the modulo
            // leaves it unchanged.
            String url = image_list.get(position % image_list.size());
            FrameLayout fl = new FrameLayout(container.getContext());
            fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT));
            PhotoView photoView = new PhotoView(container.getContext());
            // Picasso loads the image asynchronously and shows the placeholder drawable if the
            // load fails.
            Picasso.with(container.getContext()).load(url).error(R.drawable.mis_bg_f2f2f2).into(photoView);

            // The photo tap, the view tap, clicks on the photo and clicks on the frame are each
            // wired to close the viewer, so a tap anywhere on the page dismisses it.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    ImageViewActivity.this.finish();
                    ImageViewActivity.this.overridePendingTransition(R.anim.mis_zoom_in, R.anim.mis_zoom_out);
                }
            });

            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    context.finish();
                    context.overridePendingTransition(R.anim.mis_zoom_in, R.anim.mis_zoom_out);
                }
            });
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.finish();
                    context.overridePendingTransition(R.anim.mis_zoom_in, R.anim.mis_zoom_out);
                }
            });
            fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.finish();
                    context.overridePendingTransition(R.anim.mis_zoom_in, R.anim.mis_zoom_out);
                }
            });
            fl.addView(photoView);
            // -1 equals MATCH_PARENT, so the frame fills the pager in both width and height.
            container.addView(fl, -1, -1);
            return fl;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This removes the same frame that instantiateItem added for this page.
            container.removeView((View) object);
        }
    }
}
