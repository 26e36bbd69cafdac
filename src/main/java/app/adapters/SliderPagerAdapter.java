/*
 * Supplies ViewPager pages, each an image with a heading and a scrollable caption, taken from
 * three parallel arrays at the same index. The page count comes from images alone, so texts and
 * heading need at least as many entries or instantiateItem throws.
 */
package app.adapters;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.uilib.R;

public class SliderPagerAdapter extends PagerAdapter {
    Context context;
    int[] images;
    String[] texts, heading;
   
    public SliderPagerAdapter(Context context, int[] images, String[] texts, String[] heading) {
        this.context = context;
        this.images = images;
        this.texts = texts;
        this.heading = heading;
    	}

    @Override
    public int getCount() {
        return images.length;
    	}

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated page view itself as the key, so an identity
        // comparison matches a page to its key.
        return view == o;
    	}

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
       
       // Inflated without a parent, then added to the pager below; a fresh view is built for every
       // page.
       View myImageLayout = LayoutInflater.from(context).inflate(R.layout.slider_pager_layout, null);
        ImageView myImage = (CustomAnimatedImageViewLayout) myImageLayout.findViewById(R.id.imgForSlider);
        TextView txtForSlider = (CustomAlphaAnimatedTextView) myImageLayout.findViewById(R.id.txtForSlider);
         TextView txtHeadingForSlider = (CustomAlphaAnimatedTextView) myImageLayout.findViewById(R.id.txtHeadingForSlider);
         myImage.setImageResource(images[position]);
         txtForSlider.setText(texts[position]);

         // Captions on the second and fourth pages (positions 1 and 3) are aligned left; the other
         // pages keep the layout's own gravity.
         if(position ==1 || position ==3){ 
             txtForSlider.setGravity(Gravity.LEFT); 
        	} 
         // Lets the caption scroll within its own bounds, with the scrollbar kept visible rather
         // than fading out.
         txtForSlider.setMovementMethod(new ScrollingMovementMethod()); 
         txtForSlider.setScrollbarFadingEnabled(false); 
         txtForSlider.getLayout(); 
         txtHeadingForSlider.setText(heading[position]);
        ((ViewPager) container).addView(myImageLayout, 0);
         // Returns the same view that was added to the container, which destroyItem later removes.
         return myImageLayout;
       }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
              ((ViewPager) container).removeView((View) object);
          	}
   }
