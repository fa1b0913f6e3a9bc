/*
 * Shows a full-screen popup for changing a portrait, with album selection, camera capture and
 * cancel. The constructor inflates the layout, shows it at the bottom of parentView at once, and
 * routes the background and the three buttons to onClick. Choosing a source sets the static State
 * to 1 for the album or 0 for the camera, launches that source, then dismisses the popup.
 */
package com.calbedor.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.calbedor.newtourongsu.AlbumsActivity;
import com.calbedor.newtourongsu.R;

public class PortraitWindow extends PopupWindow implements OnClickListener{
	/**
	 * Shared by all instances and left at the last chosen source; nothing in this class reads it
	 * back.
	 */
	public static int State = 0;// 状态码
	private Activity context;
	
	private static final int TAKE_PICTURE = 0;// 照相识别码
	
	private String path = "";// 照相后得到图片的路径
	
	public PortraitWindow(Activity mContext,View parentView) {
		this.context = mContext;
		View view = View.inflate(mContext, R.layout.change_portrait_popup, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
		
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// A background drawable is needed for outside touches to dismiss a PopupWindow on older
		// platform versions; an empty ColorDrawable adds none of its own colour.
		this.setBackgroundDrawable(new ColorDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		this.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		this.update();
		
		RelativeLayout bg = (RelativeLayout)view.findViewById(R.id.bg);
		Button photo = (Button)view.findViewById(R.id.photo);
		Button camera = (Button)view.findViewById(R.id.camera);
		Button cancel = (Button)view.findViewById(R.id.cancel);
	
		bg.setOnClickListener(this);
		photo.setOnClickListener(this);
		camera.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg:
			dismiss();
			break;
		case R.id.photo:
			State = 1;// 改变状态码
			Intent intent = new Intent(context,AlbumsActivity.class);
			intent.putExtra("flag", "personal");
		context.startActivity(intent);
			dismiss();
			break;
		case R.id.camera:
			State = 0;// 改变状态码
			photo(context);// 拍照
			dismiss();
			break;
		case R.id.cancel:
			dismiss();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 调用照相功能
	 */
    public void photo(Activity context) {
        //创建拍照的Intent
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The request code TAKE_PICTURE comes back in the given activity's onActivityResult, not
        // in this popup.
        context.startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }
}
