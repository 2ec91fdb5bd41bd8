/*
 * Thin wrappers around Picasso that load a URL or drawable resource into an ImageView, with
 * optional rotation, placeholder and error images. The URL variants all go through request, which
 * builds the common RequestCreator. Callers then add sizing (fit plus centerCrop, an explicit
 * resize, or none) and call into.
 */
package com.wellebex.ticket.sichuan.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * 功能：图片加载（Picasso）。loadImage 铺满控件并裁剪，loadImageNotFit 按原图大小；
 * rotation 为旋转角度，0 不旋转。
 */
public class ImagesUtils {

	public static void loadImage(Context context, String url, int placeholderRes, int errorRes, int rotation,
			ImageView imageView) {
		// fit() waits until the ImageView has been measured and scales the image to its size.
		request(context, url, placeholderRes, errorRes, rotation).fit().centerCrop().into(imageView);
	}

	public static void loadImage(Context context, int resId, int rotation, ImageView imageView) {
		Picasso.with(context).load(resId).rotate(rotation).fit().centerCrop().into(imageView);
	}

	/**
	 * 按 width x height 加载，crop 为 true 时裁剪铺满，否则完整显示在其中
	 */
	public static void loadImage(Context context, String url, ImageView imageView, boolean crop, int width,
			int height) {
		// Zero placeholder and error mean neither is set; the explicit resize is what centerCrop
		// and centerInside scale against.
		RequestCreator creator = request(context, url, 0, 0, 0).resize(width, height);
		if (crop) {
			creator.centerCrop();
		} else {
			creator.centerInside();
		}
		creator.into(imageView);
	}

	public static void loadImageNotFit(Context context, String url, int placeholderRes, int errorRes, int rotation,
			ImageView imageView) {
		request(context, url, placeholderRes, errorRes, rotation).into(imageView);
	}

	public static void loadImageNotFit(Context context, String url, int rotation, ImageView imageView) {
		request(context, url, 0, 0, rotation).into(imageView);
	}

	public static void loadImageNotFit(Context context, int resId, int rotation, ImageView imageView) {
		Picasso.with(context).load(resId).rotate(rotation).into(imageView);
	}

	/**
	 * 新建一个显示本地图片的 ImageView，加载中与出错时显示对应的图
	 */
	public static ImageView getImageView(Context context, int loadingRes, int errorRes, int imageRes) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Picasso.with(context).load(imageRes).placeholder(loadingRes).error(errorRes).fit().centerCrop()
				.into(imageView);
		return imageView;
	}

	/**
	 * 空地址不加载，只显示占位图
	 */
	private static RequestCreator request(Context context, String url, int placeholderRes, int errorRes,
			int rotation) {
		// An empty URL becomes null because Picasso rejects an empty path, while a null path makes
		// no request and only shows the placeholder.
		RequestCreator creator = Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url).rotate(rotation);
		// Resource id 0 means no image, so the placeholder and error calls are skipped for it.
		if (placeholderRes != 0) {
			creator.placeholder(placeholderRes);
		}
		if (errorRes != 0) {
			creator.error(errorRes);
		}
		return creator;
	}
}
