/*
 * Shows full screen a bitmap passed as encoded bytes in the "bitmap" extra.
 */
package com.melmetec.tchats;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.valtetro.yunkang.R;

public class HeadShowImageActivity extends Activity {
	
	private ImageView imageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show);
		imageView=(ImageView)findViewById(R.id.id_showImage);
		
		//获取图片
		Intent intent=getIntent();
		byte[] bais=intent.getByteArrayExtra("bitmap");
		// When decoding fails null comes back and the image view stays empty.
		Bitmap map = BitmapFactory.decodeByteArray(bais, 0, bais.length);
		if(map!=null)
		{
			imageView.setImageBitmap(map);
		}
		
		
	}

	

}
