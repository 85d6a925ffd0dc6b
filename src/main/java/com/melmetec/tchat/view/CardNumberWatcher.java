/*
 * Reformats a BankCardEditText as the user types, grouping characters into blocks of four with
 * single spaces between them. beforeTextChanged counts the old spaces and clears the buffer,
 * onTextChanged copies the new text into the buffer and decides whether to format, and
 * afterTextChanged rewrites the field and places the cursor. Its own setText calls re-enter all
 * three callbacks, and needsFormat is what keeps that from looping.
 */
package com.melmetec.tchat.view;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class CardNumberWatcher
  implements TextWatcher
{
  private char[] chars;
  final BankCardEditText editText;
  int lengthBefore;
  int lengthAfter;
  /**
   * Set by onTextChanged and cleared after each pass; while it is still true, a nested change
   * clears it instead of setting it, so the rewrite done in afterTextChanged is not formatted
   * again.
   */
  boolean needsFormat;
  int cursor;
  /**
   * Holds the whole text after the change: emptied in beforeTextChanged and refilled in
   * onTextChanged.
   */
  private StringBuffer buffer;
  int spaceCountBefore;

  CardNumberWatcher(BankCardEditText editText)
  {
    this.editText = editText;
    this.lengthBefore = 0;
    this.lengthAfter = 0;
    this.needsFormat = false;
    this.cursor = 0;
    this.buffer = new StringBuffer();
    this.spaceCountBefore = 0;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
	  if (this.needsFormat)
	  {
		  //  获取光标的位置
		  this.cursor = this.editText.getSelectionEnd();

		  //  末尾是'.'时,删除'.'
		  int i = this.buffer.length();
		  // A trailing '.' is removed and reported to the callback; no spacing is done on that
		  // pass.
		  if ((i > 0) && (this.buffer.charAt(i - 1) == '.'))
		  {
			  this.buffer.deleteCharAt(i - 1);
			  this.editText.setText(this.buffer.toString());
			  this.editText.setSelection(this.buffer.length());
			  this.needsFormat = false;
			  if (this.editText.callback != null)
				  this.editText.callback.onChanged();
			  return;
		  }

		  //  先删除空格，再重新插入空格
		  for (int j = 0; j < this.buffer.length(); ) {
			  if (this.buffer.charAt(j) == ' ') {
				  this.buffer.deleteCharAt(j);
			  } else {
				  //  只有在非空格的时候才递增
				  j++;
			  }
		  }

		  //  在指定位置插入空格
		  int k = 0;
		  for (int m = 0; m < this.buffer.length(); m++) {
			  // Positions are checked against the growing buffer, so each inserted space shifts
			  // the next group: 16 digits become 1234 5678 9012 3456, with spaces at 4, 9 and 14.
			  if ((m == 4) || (m == 9) || (m == 14) || (m == 19) || (m == 24) || (m == 29) || (m == 34)) {
				  this.buffer.insert(m, ' ');
				  k++;
			  }
		  }

		  //  空格增加时光标随之后移
		  if (k > this.spaceCountBefore) {
			  // Example: old text 1234 has no spaces; typing 5 gives 1234 5, k is 1, so the cursor
			  // moves from 5 to 6, past the new space.
			  this.cursor += k - this.spaceCountBefore;
		  }

		  //  这里重新放一次，否则光标在首部
		  this.chars = new char[this.buffer.length()];
		  this.buffer.getChars(0, this.buffer.length(), this.chars, 0); //拷贝到字符缓冲区

		  String str = this.buffer.toString();
		  if (this.cursor > str.length())
			  this.cursor = str.length();
		  else if (this.cursor < 0)
			  this.cursor = 0;
		  // 32 characters plus seven spaces make exactly 39; a 33rd character makes 40, and the
		  // last input is dropped instead.
		  if ((str.length() > 39))
		  {
			  //  此时多加入的字符串是空格，而光标实际位置又在空格字符之前
			  deleteLastInput(editable);

			  //  显示筛选结果
			  this.editText.setText(editable);
			  this.editText.setSelection(editable.length());// 定位光标到最后
		  }
		  else
		  {
			  //  显示筛选结果
			  this.editText.setText(str);
			  Selection.setSelection(this.editText.getText(), this.cursor);// 定位光标
		  }
		  this.needsFormat = false;
	  }
  }

  // 删除最后输入的字符
  private void deleteLastInput(Editable editable)
  {
	  editable.delete(this.editText.getSelectionStart() - 1,
			  this.editText.getSelectionEnd());
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
	  this.lengthBefore = text.length();
	  // 清空字符串缓冲区
	  if (this.buffer.length() > 0)
		  this.buffer.delete(0, this.buffer.length());
	  //  字符更改前空格的个数
	  this.spaceCountBefore = 0;
	  for (int i = 0; i < text.length(); i++)
		  if (text.charAt(i) == ' ')
			  this.spaceCountBefore += 1;
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
	  //  改变之后的长度
	  this.lengthAfter = text.length();
	  // 把输入数字内容放进StringBuffer
	  this.buffer.append(text.toString());

	  //  不是开始状态，进行筛选
	  if ((this.lengthAfter != this.lengthBefore) && (this.lengthAfter > 3) && (!this.needsFormat)) {
		  this.needsFormat = true;
	  }
	  else {
		  this.needsFormat = false;
	  }
  }
}
