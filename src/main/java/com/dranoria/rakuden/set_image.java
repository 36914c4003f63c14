/*
 * Lets the user pick a gallery image, rotates and shrinks it to fit the image view, stores it as
 * an app-private PNG and shows it as that view's background. onStart loads image1.png into the
 * view. The change button starts a gallery pick with request code 1, and onActivityResult reuses
 * the request code as the file number, so the chosen picture lands in the same file that onStart
 * reads. After a save, the app's launch activity is started with CLEAR_TOP instead of this view
 * being redrawn. Decoding goes through getResizeBitmap, which relies on getRotateDegree and
 * getFitScale.
 */
package com.dranoria.rakuden;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Acts as the click listener for both the change button and the image view; onClick dispatches on
 * the view id.
 */
public class set_image extends Activity implements View.OnClickListener {

//フィールド変数
	//ListView
	ListView lv;
	//画像呼出し情報
	final int GALLERY_IMAGE = 0; // ギャラリーからのアクティビティ識別番号
	final int CAMMERA_IMAGE = 1; // カメラからのアクティビティ識別番号

	/**
	 * Both views route taps to onClick; set_image registers the image's listener again once a
	 * picture has loaded.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//レイアウトの指定
		setContentView(R.layout.set_image);

		//画像呼び出し
		//ボタン 
		Button btn_img_change = (Button) findViewById(R.id.btn_img_change);
		btn_img_change.setOnClickListener(this);
		//背景画像
		ImageView image = (ImageView) findViewById(R.id.image);
		image.setOnClickListener(this);

	}
	
	/**
	 * Reloads image1.png each time the activity becomes visible, so a picture saved while away
	 * shows on return; when no file exists the view keeps its layout background.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		ImageView image = (ImageView) findViewById(R.id.image);
		set_image(image,1);
	}

	/**
	 * Reads image<id>.png from internal storage (id 1 opens image1.png) and sets it as the
	 * background of v. A missing file throws FileNotFoundException, which is only logged, so the
	 * view is left unchanged.
	 */
	private void set_image(View v,int id){
		try{
			FileInputStream in = openFileInput("image" + (id) + ".png");
			Bitmap image = BitmapFactory.decodeStream(in);
			in.close();
		    Drawable drawable = new BitmapDrawable(getResources(), image);
		
			v.setBackgroundDrawable(drawable);
			v.setOnClickListener(this);
		}catch(FileNotFoundException e){
	        //設定されてないとき
	        Log.d("rakuphone","error:" + e.toString());
		}catch (Exception e){
	        Log.d("rakuphone","error:" + e.toString());
		}
	}
	
	
	@Override
	protected void onStop() {
	    super.onStop();
	}
	
	@Override
	public void onClick(View v) {
		// Tapping the image starts the app's launch activity with CLEAR_TOP; that case has no
		// break, so it continues into default and also calls finish(), as any other view does.
		switch(v.getId()){
			//画像変更ボタン
			case R.id.btn_img_change:
				//ファイルから選択
				Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Request code 1 becomes the id in onActivityResult, so the pick is saved as
				// image1.png, the file onStart loads.
				this.startActivityForResult(intent, 1 ); 
				break;
			//画像取り出し
			case R.id.image:
				Intent i = getBaseContext().getPackageManager()
			             .getLaunchIntentForPackage( getBaseContext().getPackageName() );
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(i);
			//画像以外
			default:
				//画面を閉じる
				finish();
				break;
		}		
	}

	//ダイアログ
	private void showDialog(String msg,int id,int i) {

        //レイアウト設定
        ViewGroup root = (ViewGroup)findViewById(R.id.layout_message_root);
        // The message layout is inflated into layout_message_root and used by the OK dialog. id
        // picks the dialog: 0 shows msg with an OK button that only dismisses, 1 shows a
        // cancel/delete/change list acting on image i, and any other value finishes the activity.
        View layout = getLayoutInflater().inflate(R.layout.message,root);

		switch(id){
			//OKボタン
			case 0:
		        new AlertDialog.Builder(this)
			        .setIcon(R.drawable.ic_launcher)
			        .setTitle(R.string.msg_title)
			        .setMessage(msg)
			        .setView(layout)
			        .setNeutralButton("ＯＫ", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int whichButton) {
			            	//ダイアログを閉じる
			            }
		         })
		         .show();
		         break;
			//削除or変更Alert
			case 1:
				//アラートに表示したいアイテムの配列を用意
				CharSequence[] items = {getString(R.string.cancel), getString(R.string.delete), getString(R.string.change)};
			    //アラートダイアログ生成
				AlertDialog.Builder ab = new AlertDialog.Builder(this);
				//アラートダイアログのタイトルを設定
				ab.setTitle(getString(R.string.select));
				ab.setCancelable(false);
				//アラートダイアログのアイテムを設定
				ab.setItems(items,new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int item){
						// Item 0 (cancel) has no case and just closes the list. Delete removes
						// image<i>.png; change starts a pick with request code i, so the result is
						// saved under that same number.
						switch(item){
						case 1: //削除
							del_image(i);
							break;
						case 2: //変更
							Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(intent, i ); 
							break;
						}
					}
				});
				ab.show();
				break;
			//その他
			default:
				finish();
				break;
		}
		return;

	}
	@Override  
	 protected void onActivityResult( int requestCode, int resultCode, Intent data ) {  
	// 呼び出し元からの返事を確認する  
		super.onActivityResult( requestCode, resultCode, data );  
		  
		  
		// 結果なし  
		if( resultCode!=RESULT_OK ) return;  
		  
		Uri uri = data.getData();  
		
		// The request code doubles as the image number, e.g. code 1 from the change button writes
		// image1.png.
		int id = requestCode;

		
		if ( uri != null ) {
			String str_url = null;
			try{
				// カーソルリソルバーからquery発行  
				ContentResolver cr = getContentResolver();
				// Asks the media provider for the DATA column, the picked image's file path, which
				// save_image opens as a File.
				String[] columns = { MediaStore.Images.Media.DATA };  
				Cursor c = cr.query(uri, columns, null, null, null );
				c.moveToFirst();
				// クエリ結果からファイルパスを取得
				str_url   = c.getString( 0 );
				c.close();
		        Log.d("rakuphone","filename:" + str_url);

				save_image(str_url,id);
				
				
			}catch(Exception e){
				Log.d("rakuphone","error:" + e.toString());
				// On any failure the app is not relaunched, so the screen stays as it was.
				return;
			}

			//画面を再起動
			Intent i = getBaseContext().getPackageManager()
		             .getLaunchIntentForPackage( getBaseContext().getPackageName() );
			// With CLEAR_TOP, if the launch activity is already in the task the activities above
			// it are closed, so screens showing the saved image are rebuilt.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);

		}

	}

	
	/**
	 * Deletes image<id>.png and reruns onStart; the now missing file is only logged there, so the
	 * view keeps its old background until it is next recreated.
	 */
	private void del_image(int id){
		try{
			deleteFile("image" + (id) + ".png");
			onStart();
		}catch(Exception e){
			
		}
		
		return;
	}

	/**
	 * The target size is the image view's width and height as currently laid out on screen.
	 */
	private void save_image(String str_url,int id){
		FileOutputStream out = null;
		ImageView iv_image = (ImageView)findViewById(R.id.image);
		try{
		      
			File file = new File(str_url); 
			Bitmap image = getResizeBitmap(file ,iv_image.getWidth(),iv_image.getHeight());
			out = openFileOutput("image" + (id) + ".png", Context.MODE_PRIVATE);
			// PNG is lossless, so the quality value 100 has no effect; the stream is closed in
			// finally whether or not compress succeeded.
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}catch(FileNotFoundException e){
		}catch (Exception e){
	        Log.d("rakuphone","error:" + e.toString());
		}finally{
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
    /**
     * 指定された画像ファイルをもとに、Viewのサイズに合わせてResizeされたbitmapを取得する。
     *
     * @param file 画像ファイルを指定する。
     * @param view_width 表示先の幅を指定する。
     * @param view_height 表示先の高さを指定する。
     * @return Resizeされたbitmap
     */
    public Bitmap getResizeBitmap(File file, int view_width, int view_height) {

        // return
        Bitmap ret = null;

        // A null file gives a null result, and so does a file the decoder cannot read.
        if(file != null){

            //ViewからはみださないBitmapを取得する

            BitmapFactory.Options option = new BitmapFactory.Options();
            // This first pass only fills outWidth and outHeight without allocating pixels, so the
            // sample size can be chosen before the real decode.
            option.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(file.getAbsolutePath(), option);
            int sample_size=1;

            int out_area = option.outWidth * option.outHeight;
            // Images over 1,048,576 pixels are subsampled: 4000x3000 gives 12,000,000/1,048,576 ≈
            // 11.44, sqrt ≈ 3.38, so sample_size = 4 and the decode is about 1000x750. Smaller
            // images decode at full size.
            if(out_area > 1024*1024){
                double scale = out_area/(1024*1024.0);
                sample_size= (int)( 1+Math.sqrt(scale) );
            }

            option.inJustDecodeBounds = false;
            option.inSampleSize = sample_size;
            Bitmap src = BitmapFactory.decodeFile(file.getAbsolutePath(), option);

            if (src != null) {

                int src_width = src.getWidth();
                int src_height = src.getHeight();
                int degree = getRotateDegree(file.getPath());

                // The fit scale uses the unrotated width and height, so a 90 or 270 degree image
                // is sized against swapped sides.
                float scale = getFitScale(view_width , view_height,src_width, src_height);

                Log.d("rakuphone","filepath:" + file.getPath());
                Log.d("rakuphone","degree:" + degree);

                //
                // Matrixに回転角をセットする
                //
                Matrix matrix = new Matrix();
                // Rotation is applied before scaling; because the scale is uniform, the order does
                // not change the output size, and filtering smooths the resample.
                matrix.postRotate(degree);	//画像の回転
                matrix.postScale(scale , scale);				//画像の変倍

                //行列を用いて変換します
                ret = Bitmap.createBitmap(src, 0, 0, src_width, src_height, matrix, true);
            }
        }
        return ret;
    }
    
    /**
     * 画像ファイルから回転角度を取得する。
     *
     * @param imageFilePath 画像ファイルパス
     * @return 回転角度
     */
    private int getRotateDegree(String imageFilePath) {
        // Returns 0, 90, 180 or 270; 0 if the EXIF data cannot be read.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imageFilePath);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                // Any other tag value, including UNDEFINED, the mirrored values and the fallback
                // for a missing tag, counts as 0 degrees.
                default:
                case ExifInterface.ORIENTATION_NORMAL:
                    degree = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

            // After reading a rotation, this rewrites the tag in the source file to UNDEFINED, so
            // a later read of the same file returns 0. If the save throws IOException, the angle
            // read is still returned.
            if (degree != 0) {
                exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION,
                        String.valueOf(ExifInterface.ORIENTATION_UNDEFINED));
                exifInterface.saveAttributes();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }


    /**
     * ViewにFitするScaleを取得する。横がフィット、または縦がフィットの場合のいずれか。
     *
     * @param view_width  Viewの幅を指定する。
     * @param view_height Viewの高さを指定する。
     * @param width  画像の幅を指定する。
     * @param height 画像の高さを指定する。
     * @return ViewにFitするScale
     */
    public static float getFitScale(int view_width, int view_height,int width, int height) {

        // Picks the side to fit from the view's and the image's shape, then in two branches
        // shrinks again if the other side overflows. E.g. view 1080x1920 with image 750x1000:
        // 1920/1000 = 1.92 gives width 1440 > 1080, so the scale becomes 1080/750 = 1.44. A square
        // view takes the landscape-view branch and a square image the landscape-image branch.
        float scale = 1.0f;
        // In a portrait view a landscape image is fitted by width alone, e.g. 1000x750 in
        // 1080x1920 gives 1.08.
        if (view_width < view_height) { // targetViewが縦長
            if (width < height) { // 縦長の画像
                // まずは画像の縦サイズをtargetViewサイズにあわせるscaleを計算
                scale = ((float) view_height) / height;
                if (width * scale > view_width) { // さきほどのスケールで横がオーバーフローする場合
                    scale = ((float) view_width) / width;
                }
            } else { // 横長の画像
                // targetViewの幅に合わせる
                scale = ((float) view_width) / width;
            }
        } else { // targetViewが横長
            // In a landscape view a portrait image is fitted by height only, with no width check.
            if (width < height) { // 縦長の画像
                scale = ((float) view_height) / height;
            } else { // 横長の画像
                // 横長の画像は横幅をあわせる
                scale = ((float) view_width) / width;
                if (height * scale > view_height) { // さきほどのスケールで縦がオーバーフローする場合
                    scale = ((float) view_height) / height;
                }
            }
        }
        return scale;
    }
    

    /**
     * 画像を角丸にする。
     *
     * @param bitmap 対象のbitmap画像
     * @return 角丸画像
     */

    public Bitmap getCroppedBitmap(Bitmap bitmap) {
        // Paints an anti-aliased rounded rectangle with 7 px corner radii into a new ARGB_8888
        // bitmap of the same size, then draws the source over it, so the corners outside the shape
        // stay transparent.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Rect src1 = new Rect(0, 0, width, height);
        RectF dst1 = new RectF(0, 0, width, height);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawRoundRect(dst1, 7, 7, paint);
        // SRC_IN keeps the source only where the destination already has alpha, which is the
        // rounded rectangle drawn just before; the two draws must stay in this order.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src1, src1, paint);
        return result;
    }
}
