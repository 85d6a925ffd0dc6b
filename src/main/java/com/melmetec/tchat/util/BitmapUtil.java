/*
 * Decodes, scales, crops and masks Android bitmaps for avatars, chat images and composite icons.
 * The file loaders check that the file exists, decode it through BitmapTools at a dp-derived size,
 * then pass it to toRoundedCorners, which first calls limitToScreen. limitToScreen reads Integer
 * screen sizes from MemoryCache under "deviceWidth" and "deviceHeight", so those values must be
 * stored before any rounding call. loadScaledBitmap decodes with a sample size and then reshapes
 * the result in normalizeAvatarSize. The masking helpers share one pattern: draw a shape, switch
 * the paint to SRC_IN, then draw the source so that only pixels inside the shape remain.
 */
package com.melmetec.tchat.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchats.App;
import com.melmetec.tchats.BaseActivity;
import com.valtetro.yunkang.R;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class BitmapUtil {

  /**
   * One rectangle read by parseRegions; x and y are offsets in the 115x115 composite used by
   * composeBitmaps. divide is shared by all instances, set to 1 in the static block and read only
   * by toString; index keeps -1 unless a caller sets it.
   */
  public static class BitmapRegion {
    static int divide;
    float    x, y;
    float    height;
    public float width;
    int      index = -1;

    static {
      BitmapRegion.divide = 1;
    }

    @Override
    public String toString() {
      return "MyBitmap [x=" + this.x + ", y=" + this.y + ", width="
          + this.width + ", height=" + this.height + ", devide=" + BitmapRegion.divide
          + ", index=" + this.index + "]";
    }

  }

  /**
   * Suffix match is case-sensitive, so "a.JPG" returns false; a null name throws
   * NullPointerException.
   */
  public static boolean isImageFile(String fileName) {
    if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")
        || fileName.endsWith(".png")) {
      return true;
    }
    return false;
  }

  /**
   * 解析图像对应的坐标局域
   */
  public static List<BitmapRegion> parseRegions(Context context, int res) {

    // The raw resource text is split on ';' into entries and each entry on ',' into
    // x,y,width,height, so "10,20,50,50;60,20,50,50" yields two regions in order. An entry with
    // fewer than four fields throws ArrayIndexOutOfBoundsException, and an empty or non-numeric
    // field throws NumberFormatException.
    List<BitmapRegion> points = new LinkedList<BitmapRegion>();

    // 解析相关文件
    String regionData = RawDataLoader.load(context, String.valueOf(res),
        R.raw.data);

    String regionsData[] = regionData.split(";");
    for (String data : regionsData) {
      BitmapRegion point = null;
      String config[] = data.split(",");
      for (int i = 0; i < config.length; i++) {
        point = new BitmapRegion();
        point.x = Float.valueOf(config[0]);
        point.y = Float.valueOf(config[1]);
        point.width = Float.valueOf(config[2]);
        point.height = Float.valueOf(config[3]);

      }
      points.add(point);
    }

    return points;
  }

  /**
   * 头像拼接成单一个头像
   */
  public static Bitmap composeBitmaps(List<BitmapRegion> points,
      Bitmap... datas) {
    /**
     * 坐标信息是针对115x115的坐标系的！
     */
    Bitmap comMap = null;
    // Starts from a transparent 115x115 bitmap and replaces it on each pass with a new bitmap that
    // has datas[i] drawn at region i. datas needs at least points.size() entries, and a null
    // overlay makes drawOverlay return null, which then stays null for every later pass.
    comMap = Bitmap.createBitmap(115,115,Bitmap.Config.ARGB_8888);
    for (int i = 0; i < points.size(); i++) {
      comMap = BitmapUtil.drawOverlay(comMap, datas[i], new PointF(
          points.get(i).x, points.get(i).y));
    }
    return comMap;
  }

  /***
   *
   * 描述：根据资源文件获得缩放过的Bitmap
   */
  public static Bitmap decodeScaledResource(Resources res, int resId) {
    Bitmap scaleBitmap = null;
    // The pixel budget is 640*600 = 384000. The first decode only fills outWidth and outHeight,
    // and the second decodes pixels at the chosen sample size. Running out of memory is logged and
    // yields null.
    int max = 640 * 600;
    try {
      final BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeResource(res, resId, options);
      options.inSampleSize = BitmapUtil.computeSampleSize(options, -1, max);
      options.inJustDecodeBounds = false;
      scaleBitmap = BitmapFactory.decodeResource(res, resId, options);
    } catch (OutOfMemoryError ex) {
      Log.d("BitmapUtil", "[getScaleBitmap] out of memory");
    }
    return scaleBitmap;
  }

  // 比例不大于8时取2的幂，否则取8的倍数
  public static int computeSampleSize(BitmapFactory.Options options, int minSideLength,
      int maxNumOfPixels) {
    // Example: ratio 3 rounds up to 4 and ratio 5 to 8, while ratio 11 becomes (11+7)/8*8 = 16.
    final int sizeRatio = BitmapUtil.calculateSampleRatio(options, minSideLength, maxNumOfPixels);
    int sampleSize = 1;
    if (sizeRatio <= 8) {
      while (sampleSize < sizeRatio) {
        sampleSize <<= 1;
      }
    } else {
      sampleSize = (sizeRatio + 7) / 8 * 8;
    }
    return sampleSize;
  }

  private static int calculateSampleRatio(BitmapFactory.Options options, int minSideLength,
      int maxNumOfPixels) {
    final int w = options.outWidth;
    final int h = options.outHeight;

    // Lower bound from the pixel budget: a 2000x1500 image with maxNumOfPixels 384000 gives ceil(sqrt(7.8)) =
    // 3.
    int low = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt((double) w * h
        / maxNumOfPixels));

    // Upper bound divides both sides by minSideLength, the minimum side length; -1 means no
    // limit and falls back to 128.
    int high = minSideLength == -1 ? 128 : (int) Math.min(Math.floor((double) w / minSideLength),
        Math.floor((double) h / minSideLength));

    // When the pixel budget demands more shrinking than the side limit allows, the budget wins.
    if (high < low) {
      return low;
    }

    // With both limits at -1 no scaling is done; with only the side limit unset the budget bound
    // applies; otherwise the side bound is returned.
    if (maxNumOfPixels == -1 && minSideLength == -1) {
      return 1;
    } else if (minSideLength == -1) {
      return low;
    } else {
      return high;
    }
  }

  /**
   * The result has the base bitmap's size, so any part of the overlay beyond its edges is clipped.
   * A null argument returns null instead of throwing.
   */
  public static Bitmap drawOverlay(Bitmap bitmap, Bitmap overLay, PointF point) {
    if (bitmap == null || overLay == null || point == null) {
      return null;
    }
    Bitmap combine = Bitmap.createBitmap(bitmap.getWidth(),
        bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(combine);
    canvas.drawBitmap(bitmap, 0, 0, null);
    canvas.drawBitmap(overLay, point.x, point.y, null);
    canvas.save(Canvas.ALL_SAVE_FLAG);
    canvas.restore();
    return combine;
  }

  public static Bitmap loadCachedBitmap(long contactId, int recodeIndex, String currPictureFilePath) {
    Bitmap bitmap = null;
    // The picture is decoded to a 40dp square and rounded with 4dp corners.
    int imageSize = DeviceUtil.dpToPx(App.appContext, 40.0F);

    // Returns null for an empty path or an index of 0 or below, and also when the file is missing.
    if (TextUtils.isEmpty(currPictureFilePath) || recodeIndex <= 0) {
      return null;
    }
    int originalSize[] = {
        imageSize, imageSize};

    // The key joins index and path, e.g. "3_/sdcard/a.png", so the same file under another index
    // is decoded and cached separately.
    String cacheKey = recodeIndex + "_" + currPictureFilePath;

    bitmap = MemoryCache.getInstance().getBitmap(cacheKey);

    // 缓存中没有时从本地文件加载
    if (bitmap == null) {
      File file = new File(currPictureFilePath);
      if (!file.exists()) {
        return bitmap;
      }
      Bitmap originalPic = BitmapTools.decodeWithAdaptiveQuality(
          currPictureFilePath, originalSize, false);

      bitmap = BitmapUtil.toRoundedCorners(originalPic,
          DeviceUtil.dpToPx(App.appContext,
              4.0F));

      if (bitmap != null) {
        MemoryCache.getInstance().putBitmap(1, cacheKey, bitmap);
      }
    }
    return bitmap;
  }

  /**
   * 加载沙盒路径图片
   *
   * @param path
   *        图片路径
   * @param widthDp
   *        宽度（dp）
   * @param heightDp
   *        高度（dp）
   */
  public static Bitmap loadBitmapFromFile(String path, int widthDp, int heightDp){
    // Same decode-and-round path as loadCachedBitmap, but uncached and with a caller-given dp
    // size. The null check on bitmap always passes because nothing assigns it first.
    Bitmap bitmap = null;
    int wSize = DeviceUtil.dpToPx(App.appContext, widthDp);
    int hSize = DeviceUtil.dpToPx(App.appContext, heightDp);

    int originalSize[] = {
        wSize, hSize};


    if (bitmap == null) {
      File file = new File(path);
      if (!file.exists()) {
        return null;
      }
      Bitmap originalPic = BitmapTools.decodeWithAdaptiveQuality(
          path, originalSize, false);

      bitmap = BitmapUtil.toRoundedCorners(originalPic,
          DeviceUtil.dpToPx(App.appContext,
              4.0F));
    }
    return bitmap;
  }

  /**
   * 加载沙盒路径图片，圆角大小由参数指定
   */
  public static Bitmap loadRoundedBitmapFromFile(String path, int widthDp, int heightDp, int corner){
    // Like loadBitmapFromFile, but the corner radius is also given in dp and converted to pixels.
    Bitmap bitmap = null;
    int wSize = DeviceUtil.dpToPx(App.appContext, widthDp);
    int hSize = DeviceUtil.dpToPx(App.appContext, heightDp);

    int originalSize[] = {
        wSize, hSize};


    if (bitmap == null) {
      File file = new File(path);
      if (!file.exists()) {
        return null;
      }
      Bitmap originalPic = BitmapTools.decodeWithAdaptiveQuality(
          path, originalSize, false);

      bitmap = BitmapUtil.toRoundedCorners(originalPic,
          DeviceUtil.dpToPx(App.appContext,
              corner));
    }
    return bitmap;
  }

  public static Matrix createFitMatrix(Bitmap bmp, int targetWidth, int targetHeight) {
    // Takes the larger of the two scale factors so the bitmap covers the whole target, then
    // centers it. For a 200x100 bitmap into 100x100, the factors are 0.5 and 1.0, so the scale is
    // 1.0 and translateX is (100-200)/2 = -50.
    final float scale = (float) targetWidth / bmp.getWidth() > (float) targetHeight / bmp.getHeight() ?
        (float) targetWidth / bmp.getWidth() : (float) targetHeight / bmp.getHeight() ;
    final float translateX = (targetWidth - bmp.getWidth() * scale)/2;
    final float translateY = (targetHeight - bmp.getHeight() * scale)/2;
    Matrix matrix=new Matrix();
    matrix.postScale(scale,scale);
    matrix.postTranslate(translateX, translateY);
    return matrix;
  }
  
  /**
   * 将图片剪切为圆
   *
   * @param bitmap
   *            the bitmap
   * @return the locus bitmap
   */

  public static Bitmap cropToCircle(Bitmap bitmap) {


    Bitmap locusBitmap = null;
    if (bitmap == null) {
      return null;
    }

    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    // The output side is the shorter source side, and the whole source is stretched into that
    // square, so non-square inputs are squeezed rather than cropped.
    int locusWidth = (w > h) ? h : w;


    locusBitmap = Bitmap.createBitmap(locusWidth, locusWidth, Bitmap.Config.ARGB_8888); // 创建边长为较短边的正方形位图

    Canvas canvas = new Canvas(locusBitmap);
    final Paint paint = new Paint();
    // A round rect with radius half its side is a circle, and SRC_IN then keeps source pixels only
    // inside it.
    final int round = locusWidth / 2;
    final RectF rectF = new RectF(0, 0, locusWidth, locusWidth);

    paint.setAntiAlias(true);
    canvas.drawRoundRect(rectF, round, round, paint);  //画圆
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  //取两层绘制交集
    canvas.drawBitmap(bitmap, null, rectF, paint);

    return locusBitmap;
  }

  /**
   * 缩放bitmap
   *
   * @param bitmap
   * @param new_w  新的bitmap宽
   * @param new_h  新的bitmap高
   */
  public static Bitmap scaleBitmap(Bitmap bitmap, int new_w, int new_h) {
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    int newWidth = new_w;
    int newHeight = new_h;

    // 计算缩放比例
    float scaleWidth = (float) newWidth / w;
    float scaleHeight = (float) newHeight / h;

    // 取得想要缩放的matrix参数
    Matrix matrix = new Matrix();
    // Width and height factors are independent, so the aspect ratio changes unless the targets
    // keep it. The final createBitmap filters the result.
    matrix.postScale(scaleWidth, scaleHeight);

    // 得到新的图片
    return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
  }

  public static Bitmap centerCropBitmap(Bitmap bitmap, int size) {
    if(bitmap == null || size <= 0) return null;

    int w = bitmap.getWidth();
    int h = bitmap.getHeight();

    // 宽高不都大于目标尺寸时原样返回
    if(!(w > size && h > size)) return bitmap;

    int acturalW = 0;
    int acturalH = 0;
    int length = 0;

    // Scales so the shorter side equals size while keeping the aspect ratio. For 400x200 and size
    // 100: length 200, acturalW = 400*100/200 = 200, giving 200x100, then startX = 50 and startY =
    // 0.
    length = Math.min(w, h);
    acturalW = Math.max(w, h) * size / length;
    acturalH = size;

    int newW = w > h ? acturalW : acturalH;
    int newH = w > h ? acturalH : acturalW;

    Bitmap scaledBitmap = null;
    try {
      scaledBitmap = Bitmap.createScaledBitmap(bitmap, newW, newH, true);
    } catch (Exception e) {
      return null;
    }


    int startX = (newW - size) / 2;
    int startY = (newH - size) / 2;

    Bitmap cutBitmap = null;
    try {
      cutBitmap = Bitmap.createBitmap(scaledBitmap, startX, startY, size, size);
      // The intermediate scaled bitmap is recycled once the square has been cut from it. Any
      // exception in either step returns null.
      scaledBitmap.recycle();
    } catch (Exception e) {
      return null;
    }

    return cutBitmap;
  }

  /**
   * 将Drawable转换为Bitmap
   *
   * @return the bitmap
   */
  public static Bitmap drawableToBitmap(Drawable mp) {

    // Uses the drawable's intrinsic size, so a drawable without one (-1) makes createBitmap throw.
    // Opaque drawables get RGB_565 and all others ARGB_8888. setBounds changes the drawable's own
    // bounds as a side effect.
    Bitmap bitmap = Bitmap.createBitmap(mp.getIntrinsicWidth(),
        mp.getIntrinsicHeight(), mp.getOpacity() != PixelFormat.OPAQUE ?
        Bitmap.Config.ARGB_8888
        : Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(bitmap);
    mp.setBounds(0, 0, mp.getIntrinsicWidth(), mp.getIntrinsicHeight());
    mp.draw(canvas);

    return bitmap;
  }
  public static Bitmap loadScaledBitmap(String path, int maxWidth, int maxHeight, int cornerRadius){
    int minHeight = 200;//缩放后的最小高度
    Bitmap bitmap = null;
    if(TextUtils.isEmpty(path)) return bitmap;
    try{

      BitmapFactory.Options options = new BitmapFactory.Options();
      // First decode with inJustDecodeBounds=true to check dimensions
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, options);
      int outHeight = options.outHeight;
      Logger.debug("imgtrace", "outOptions.outWidth : " + options.outWidth+ "-->" + maxWidth);
      // Only the width limit picks the sample size, using integer division: a 1800px-wide image
      // with maxWidth 600 gives 3, which the decoder may round down to a power of two.
      if(options.outWidth > maxWidth)
      {
        options.inSampleSize = options.outWidth / maxWidth;

        options.outWidth = maxWidth;
        int newHeight = options.outHeight / options.inSampleSize;
        options.outHeight = newHeight >= minHeight ? newHeight : minHeight;

      }


      options.inJustDecodeBounds = false;
      options.inPurgeable=true;//同时设置才会有效
      options.inInputShareable=true;//当系统内存不够时候图片自动被回收
      bitmap = BitmapFactory.decodeFile(path, options);
      // A null decode makes this line throw, and the catch below then returns null. Any Throwable,
      // including OutOfMemoryError, is printed and ends the method.
      Logger.debug("imgtrace", "original height:" + bitmap.getHeight() + "= original width:" + bitmap.getWidth());

      bitmap = normalizeAvatarSize(bitmap);

    }
    catch (Throwable e) {

      e.printStackTrace();

    }

    return bitmap;
  }

  private static  Bitmap normalizeAvatarSize(Bitmap bitmap) {
    if(bitmap == null) return null;
    Bitmap bitmapReconsitution = null;


    // Limits in pixels: defaultWidth is 75dp, defaultHeight 120dp and wh 50dp. bitmwh is a plain
    // 100, so deH is compared with 50 pixels, not dp.
    int bitmwh = 100;
    int defaultWidth = DeviceUtil.dpToPx(App.appContext, 75);
    int defaultHeight = DeviceUtil.dpToPx(App.appContext, 120);
    int wh = DeviceUtil.dpToPx(App.appContext, 50);
    Logger.debug("imgtrace", "default width:" + defaultWidth + "default height:" + defaultHeight);


    int deH = 0;//用于判断默认加载图片格式
    // deH is the absolute difference between the sides, or defaultHeight for a square. A portrait
    // with deH up to 50 counts as near-square.
    if(bitmap.getWidth() > bitmap.getHeight()){
      deH = bitmap.getWidth() - bitmap.getHeight();
    }
    else if(bitmap.getHeight() > bitmap.getWidth()){
      deH = bitmap.getHeight() - bitmap.getWidth();
    }
    else{
      deH = defaultHeight;
    }

    //若加载图片宽度小于默认宽度
    if(bitmap.getWidth() < defaultWidth){
      //若加载图片为正方形
      if(bitmap.getWidth() == bitmap.getHeight()){
        // Images narrower than defaultWidth are stretched to a fixed shape by orientation: squares
        // to wh x wh, portraits to defaultWidth x defaultHeight, landscapes to defaultHeight x
        // defaultWidth.
        bitmapReconsitution = BitmapUtil.scaleBitmap(bitmap, wh, wh);
      }
      //若加载图片为竖版图片
      else if(bitmap.getWidth() < bitmap.getHeight()){
        bitmapReconsitution = BitmapUtil.scaleBitmap(bitmap, defaultWidth, defaultHeight);
      }
      //若加载图片为横版图片
      else{
        bitmapReconsitution = BitmapUtil.scaleBitmap(bitmap, defaultHeight, defaultWidth);
      }
    }
    //若加载图片高度小于默认高度
    else if(bitmap.getHeight() < defaultHeight){
      //若加载图片为正方形
      if(bitmap.getWidth() == bitmap.getHeight()){
        // Here width is at least defaultWidth but height is below defaultHeight.
        bitmapReconsitution = BitmapUtil.scaleBitmap(bitmap, wh, wh);
      }
      //若加载图片为竖版图片
      else if(bitmap.getWidth() < bitmap.getHeight()){
        // A near-square portrait becomes a defaultHeight square; a taller one becomes defaultWidth
        // x defaultHeight.
        if(deH <= bitmwh / 2) bitmapReconsitution = BitmapUtil.scaleBitmap(bitmap, defaultHeight, defaultHeight);
        else bitmapReconsitution = BitmapUtil.scaleBitmap(bitmap, defaultWidth, defaultHeight);
      }
      //若加载图片为横版图片
      else{
        // Keeps the middle height x height square of the landscape image before stretching it to
        // defaultHeight x defaultWidth.
        bitmap = BitmapUtil.cropCenterSquare(bitmap, bitmap.getHeight());

        bitmapReconsitution = BitmapUtil.scaleBitmap(bitmap, defaultHeight, defaultWidth);
      }
    }
    //若加载图片均不小于默认值
    else{
      //宽或高超过默认高度时才缩放
      if(bitmap.getWidth() > defaultHeight || bitmap.getHeight() > defaultHeight){
        //若加载图片为正方形
        if(bitmap.getWidth() == bitmap.getHeight()){
          // Both sides are at least their defaults. Scaling applies only when one side exceeds
          // defaultHeight. With defaultWidth 150 and defaultHeight 240, a 300x260 image is
          // landscape and becomes 240x150.
          bitmap = BitmapUtil.scaleBitmap(bitmap, defaultHeight, defaultHeight);
        }
        //若加载图片为竖版图片
        else if(bitmap.getWidth() < bitmap.getHeight()){
          if(deH <= bitmwh / 2) bitmap = BitmapUtil.scaleBitmap(bitmap, defaultHeight, defaultHeight);
          else bitmap = BitmapUtil.scaleBitmap(bitmap, defaultWidth, defaultHeight);//缩放
        }
        //若加载图片为横版图片
        else{
          //按照默认的加载图片高来调整加载图片的宽
          bitmap = BitmapUtil.scaleBitmap(bitmap, defaultHeight, defaultWidth);
        }
      }
      Logger.debug("imgtrace", "create height:" + bitmap.getHeight() + "create width:" + bitmap.getWidth());
      // When neither side exceeds defaultHeight, the decoded bitmap is returned unchanged.
      bitmapReconsitution = bitmap;
    }

    return bitmapReconsitution;
  }

  /**
   * CropCenterSquare:(剪切中心的方形区域)
   *
   * @param source
   *        当前图片资源
   * @param size
   *        大小
   */
  public static Bitmap cropCenterSquare(Bitmap source, int size) {

    int w = source.getWidth();
    int h = source.getHeight();

    // Offsets center the crop along the longer side; for 300x200 with size 200, retX = 50. The
    // offset plus size must fit inside the source, or createBitmap throws
    // IllegalArgumentException.
    int retX = (w > h) ? ((w - h) / 2) : 0;
    int retY = (w < h) ? ((h - w) / 2) : 0;
    Logger.debug("imgtrace", "裁剪后的宽高:"+  retX +"retY:" + retY);
    return Bitmap.createBitmap(source, retX, retY, size, size, null, false);
  }

  public static Bitmap decodeFileWithSize(String mUri, int width,
      int height) {
    Bitmap resultBitmap = null;

    if (!TextUtils.isEmpty(mUri)) {

      try {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // First decode with inJustDecodeBounds=true to check dimensions
        options.inJustDecodeBounds = true;
        // In bounds-only mode, BitmapFactory returns null and fills only the size fields.
        // inSampleSize is left at its default, so the second decode runs at full resolution.
        // Errors are printed and leave the result null.
        resultBitmap = BitmapFactory.decodeFile(mUri, options);
        options.outWidth = width;
        options.outHeight = height;

        options.inJustDecodeBounds = false;
        options.inPurgeable=true;//同时设置才会有效
        options.inInputShareable=true;//当系统内存不够时候图片自动被回收
        resultBitmap = BitmapFactory.decodeFile(mUri, options);
      }
      catch (Throwable e) {
        e.printStackTrace();

      }
    }

    return resultBitmap;
  }

  public static Bitmap toRoundedCorners(Bitmap bitmap, float pixels) {
    Canvas canvas = null;
    Bitmap output = null;
    if (bitmap != null) {
      // The bitmap may first be rescaled to the screen size, and the output takes that possibly
      // changed size. A null input returns null.
      bitmap = BitmapUtil.limitToScreen(bitmap);
      if (bitmap != null) {
        output = Bitmap.createBitmap(bitmap.getWidth(),
            bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The fill color only forms the mask: with SRC_IN the source replaces it wherever it was
        // drawn, and the rounded corners stay transparent.
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
      }
    }
    return output;
  }

  /**
   * 方法描述：添加气泡背景
   *
   * @param bubbleSide
   *        0 为右侧气泡，1 为左侧气泡
   */
  public static Bitmap createBubbleBackground(Bitmap paramBitmap, int bubbleSide) {
    Bitmap localBitmap =
        Bitmap.createBitmap(paramBitmap.getWidth(), paramBitmap.getHeight(),
            Bitmap.Config.ARGB_8888);
    Canvas localCanvas2 = new Canvas(localBitmap);
    Paint localPaint = new Paint();
    Rect localRect = new Rect(0, 0, paramBitmap.getWidth(), paramBitmap.getHeight());
    localPaint.setAntiAlias(true);
    localCanvas2.drawARGB(0, 0, 0, 0);
    // Sizes are raw pixels. For side 0, the body leaves a 15px strip on the right, and the
    // triangle runs from (w-15,10) to the tip (w,20) to (w-15,30). Side 1 mirrors this on the
    // left.
    int bubbleW = 15;// bubble width
    int bubbleH = 10; // bubble height
    localPaint.setColor(0xff424242);
    if (bubbleSide == 0) {
      localCanvas2.drawRect(0, 0, paramBitmap.getWidth() - bubbleW, paramBitmap.getHeight(), localPaint);
      // 绘制泡泡
      Path bubble = new Path();
      bubble.moveTo(paramBitmap.getWidth() - bubbleW, bubbleH);// 三角起点
      bubble.lineTo(paramBitmap.getWidth(), bubbleH + bubbleH);// 尖顶点
      bubble.lineTo(paramBitmap.getWidth() - bubbleW, bubbleW + bubbleW);// 下端顶点
      bubble.lineTo(paramBitmap.getWidth() - bubbleW, bubbleH);// 闭合
      localCanvas2.drawPath(bubble, localPaint);
    }
    if (bubbleSide == 1) {
      localCanvas2.drawRect(bubbleW, 0, paramBitmap.getWidth(), paramBitmap.getHeight(), localPaint);
      // 绘制泡泡
      Path graph = new Path();
      graph.moveTo(bubbleW, bubbleH);// 三角起点
      graph.lineTo(0, bubbleH + bubbleH);// 尖顶点
      graph.lineTo(bubbleW, bubbleW + bubbleW);// 下端顶点
      graph.lineTo(bubbleW, bubbleH);// 闭合
      localCanvas2.drawPath(graph, localPaint);
    }
    // For any side value other than 0 or 1 no mask is drawn, so SRC_IN leaves the whole result
    // transparent.
    localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    localCanvas2.drawBitmap(paramBitmap, localRect, localRect, localPaint);
    return localBitmap;
  }

  private static Bitmap limitToScreen(Bitmap bitmap) {
    int bitmapWidth = bitmap.getWidth();
    int bitmapHeight = bitmap.getHeight();
    // Values are unboxed as Integer, so the cache must hold both keys before this runs.
    int screenWidth = (Integer) MemoryCache.getInstance().getValue("deviceWidth");
    int screenHeight = (Integer) MemoryCache.getInstance().getValue("deviceHeight");
    if(bitmapWidth > screenWidth || bitmapHeight > screenHeight){
      Logger.info("imgtrace", "big img size,bitmapWidth = " + bitmapWidth + ",bitmapHeight = " + bitmapHeight
          + ",screenWidth = " + screenWidth + ",screenHeight = " + screenHeight);
      // Scales to exactly the screen size on both axes, so the aspect ratio changes: a 2000x1000
      // bitmap on a 1080x1920 screen becomes 1080x1920.
      bitmap = BitmapUtil.scaleBitmap(bitmap, screenWidth, screenHeight);
    }
    return bitmap;
  }

  public static Bitmap createReflection(Bitmap originalImage) {
    final int reflectionGap = 4;
    int width = originalImage.getWidth();
    int height = originalImage.getHeight();
    Matrix matrix = new Matrix();
    matrix.preScale(1, -1);
    // preScale(1,-1) flips the lower half vertically. For height 200, the output is 300 tall and
    // the reflection starts at y = 204, after a 4px gap filled with the default paint.
    Bitmap reflectionImage =
        Bitmap.createBitmap(originalImage, 0, height / 2, width, height / 2, matrix, false);
    Bitmap bitmapWithReflection =
        Bitmap.createBitmap(width, (height + height / 2), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmapWithReflection);
    canvas.drawBitmap(originalImage, 0, 0, null);
    Paint defaultPaint = new Paint();
    canvas.drawRect(0, height, width, height + reflectionGap, defaultPaint);

    canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

    Paint paint = new Paint();
    // DST_IN with this gradient keeps existing pixels, scaled by an alpha that falls from 0x70 at
    // the original's bottom edge to 0, which fades the reflection out.
    LinearGradient shader =
        new LinearGradient(0, originalImage.getHeight(), 0,
            bitmapWithReflection.getHeight() + reflectionGap, 0x70ffffff, 0x00ffffff,
            Shader.TileMode.CLAMP);
    paint.setShader(shader);
    // Set the Transfer mode to be porter duff and destination in
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    // Draw a rectangle using the paint with our linear gradient
    canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + reflectionGap, paint);

    return bitmapWithReflection;
  }

  public static void openImageWithSystemApp(Context cxt, String path){
    Intent intent = new Intent();
    intent.setAction(android.content.Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
    if (cxt != null) {
      cxt.startActivity(intent);
    }
    if (cxt != null && cxt instanceof BaseActivity) {
      BaseActivity currAct = (BaseActivity) cxt;
      currAct.setCallSystemAppFlag();
    }
  }

  private  Bitmap toSepia(Bitmap src) {
    int signPower = 1;
    int width = src.getWidth();
    int height = src.getHeight();
    Bitmap bmpReturn = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    int[] oldPx = new int[width * height];
    int[] newPx = new int[width * height];
    src.getPixels(oldPx, 0, width, 0, 0, width, height);

    int color;
    int r, g, b, a;
    // A fixed sepia color matrix; only the red row is multiplied by signPower, which is 1. White
    // (255,255,255) maps to 344, 306 and 238, clamped to 255, 255 and 238. Alpha is forced to 255
    // and the output uses RGB_565.
    double kr = 0.393 * signPower;
    double kg = 0.769 * signPower;
    double kb = 0.189 * signPower;

    int red = 0;
    int green = 0;
    int blue = 0;
    int pos = 0;

    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        pos = y * width + x;
        color = oldPx[pos];

        r = Color.red(color);
        g = Color.green(color);
        b = Color.blue(color);

        red = (int) (kr * r + kg * g + kb * b);
        green = (int) (0.349 * r + 0.686 * g + 0.168 * b);
        blue = (int) (0.272 * r + 0.534 * g + 0.131 * b);
        if (red > 255)
          red = 255;

        if (green > 255)
          green = 255;
        if (blue > 255)

          blue = 255;

        a = 255;
        newPx[pos] = Color.argb(a, red, green, blue);

      }
    }
    bmpReturn.setPixels(newPx, 0, width, 0, 0, width, height);
    return bmpReturn;
  }

  public static Bitmap getContactBitmap(long contactId, int iconId, String path) {
    // The next three methods pass straight to loadCachedBitmap with the same arguments.
    return loadCachedBitmap(contactId, iconId, path);
  }

  public static Bitmap getUserIcon(long contactId, int iconId, String path) {
    return loadCachedBitmap(contactId, iconId, path);
  }

  public static Bitmap loadContactIcon(long contactId, int iconId, String path) {
    return loadCachedBitmap(contactId, iconId, path);
  }

  public static Bitmap toRoundCorner(Bitmap bitmap, float pixels) {
    // Alias of toRoundedCorners, including its screen clamp.
    return toRoundedCorners(bitmap, pixels);
  }
}
