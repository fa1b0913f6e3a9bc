/*
 * Shows three stacked guide images and hides one more of the top two on each tap of the next
 * button, finishing the activity on the third tap.
 */
package com.calbedor.newtourongsu.mineyinwo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.calbedor.newtourongsu.R;

public class FirstStartNew extends Activity
{
    Button nextButton;
    ImageView firstPageImage, secondPageImage, thirdPageImage;
    /**
     * Starts at 1 for the first page; the third image is never hidden, so it stays as the last
     * page.
     */
    int pageIndex = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstnewimage);
        initView();
    }

    private void initView() {
        nextButton = (Button) findViewById(R.id.button9);
        firstPageImage = (ImageView) findViewById(R.id.ww1);
        secondPageImage = (ImageView) findViewById(R.id.ww2);
        thirdPageImage = (ImageView) findViewById(R.id.ww3);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps move it to 2, 3 and 4: the first hides the top image, the second the middle
                // one, the third finishes.
                pageIndex++;
                if (pageIndex == 2) {
                    firstPageImage.setVisibility(View.GONE);
                } else if (pageIndex == 3) {
                    secondPageImage.setVisibility(View.GONE);
                } else if(pageIndex == 4) {
                    finish();
                }
            }
        });
    }
}
