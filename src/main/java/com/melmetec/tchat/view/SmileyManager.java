/*
 * Maps smiley texts to drawable resources and turns matching text into image spans. The
 * constructor reads the text array, fills the id array by reflection over R.drawable, pairs texts
 * and ids by position in two maps, and compiles one alternation pattern of all texts;
 * replaceSmileys and getLastMatchLength both scan with that pattern.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileyManager {

	public static final int smileyArrayRes = R.array.default_smiley_texts;
	public static final int deleteIconRes = R.drawable.emotion_del;

	private Context context;
	private int[] smileyResIds;
	private String[] smileyTexts;
	private HashMap<String, Integer> textToRes;
	private HashMap<Integer, String> resToText;
	private Pattern smileyPattern;

	private static final int MAX_SMILEY_COUNT = 95; // 目前只显示95个有文字表示的表情

	public SmileyManager(Context context) {
		this.context = context;
		this.smileyTexts = this.context.getResources().getStringArray(smileyArrayRes);
		textToRes = new HashMap<String, Integer>(smileyTexts.length);
		resToText = new HashMap<Integer, String>(smileyTexts.length);
		smileyResIds = new int[smileyTexts.length];

		loadSmileyIds();

		smileyPattern = buildSmileyPattern();
	}

	// 目前只显示前面有文字表示的表情
	private void loadSmileyIds() {
		Class<R.drawable> cls = R.drawable.class;
		Field f;
		Object obj;
		int resId;
		int i = 0;
		// 找到的表情依次紧凑存放
		int count = 0;

		// Tries fields f000 to f009, then f010 to f094; a missing field is skipped, so the next
		// one found takes the free slot.
		for ( i = 0; i < MAX_SMILEY_COUNT; i++) {
			try {
				if (i < 10) {
					f = cls.getDeclaredField("f00" + i);
					if (f == null) {
						continue;
					}
					obj = f.get(null);
					resId = StringUtils.toInt(obj.toString());
					if (resId == 0) {
						continue;
					}
					smileyResIds[count] = resId;
					count++;
				} else if (i < 100){
					f = cls.getDeclaredField("f0" + i);
					if (f == null) {
						continue;
					}
					obj = f.get(null);
					resId = StringUtils.toInt(obj.toString());
					smileyResIds[count] = resId;
					count++;
				} else {
					continue;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}


		// Text i is paired with the i-th id found, in both directions, so a skipped drawable
		// shifts every later pairing by one.
		for (i = 0; i < smileyTexts.length; i++) {
			String text = smileyTexts[i];
			textToRes.put(text, smileyResIds[i]);
			resToText.put(smileyResIds[i], text);
		}
	}

	private Pattern buildSmileyPattern() {
		StringBuilder patternString = new StringBuilder(smileyTexts.length * 3);

		patternString.append('(');
		// Alternatives are tried in array order, so when one text is a prefix of another at the
		// same position the earlier entry wins; Pattern.quote keeps regex characters literal.
		for (String s : smileyTexts) {
			patternString.append(Pattern.quote(s));
			patternString.append('|');
		}
		// Swaps the trailing | for the closing parenthesis, giving a pattern of the form (a|b|c).
		patternString.replace(patternString.length() - 1, patternString.length(), ")");

		return Pattern.compile(patternString.toString());
	}

	public int[] getSmileyIds() {
		return smileyResIds;
	}

	public String getSmileyText(int which) {
		return resToText.get(getSmileyId(which));
	}

	public int getSmileyId(int which) {
		return smileyResIds[which];
	}

	public CharSequence getSmileySpan(int which) {
		String text = getSmileyText(which);
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		// 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; this span draws the drawable at its own size,
		// unlike replaceSmileys.
		ssb.setSpan(new ImageSpan(context, getSmileyId(which)), 0, text.length(), 33);// 替换of重用
		return ssb;
	}

	/**
	 * 返回ssb最后一个表情的长度
	 */
	public int getLastMatchLength(CharSequence ssb) {
		int length = 0;
		// Null or empty input gives 0, and text with no smiley gives 1, one plain character.
		// Otherwise the result is the length of the last match anywhere in the text, even if plain
		// text follows it.
		if (ssb != null && ssb.length() > 0) {
			length = 1;
			Matcher matcher = smileyPattern.matcher(ssb);
			while (matcher.find()) {
				length = matcher.end() - matcher.start();
			}
		}
		return length;
	}
	
	public synchronized CharSequence replaceSmileys(CharSequence text) {
		if (text == null)
			return "";
		// 为了不重用而使用，直接new对象
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);

		Matcher matcher = smileyPattern.matcher(text);

		while (matcher.find()) {
			String group = matcher.group();
			// The key always exists because the pattern is built from the same texts as this map.
			int k = textToRes.get(group);
			//  给表情大小适配
			Drawable drawable = context.getResources().getDrawable(k);
			// Each smiley is drawn 30 dp square, converted to pixels.
			int size = UserSession.dip2px(App.getAppContext(), 30.0F);
			drawable.setBounds(0, 0, size, size);// 这里设置图片的大小
			ssb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
					matcher.start(), matcher.end(), 33);// 替换of不重用
		}
		return ssb;
	}

}
