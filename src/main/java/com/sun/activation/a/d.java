/*
 * Read-only text viewer for the JavaBeans Activation Framework. As a CommandObject it receives a
 * DataHandler, reads the whole input stream into a string and shows it in a non-editable 24-row,
 * 80-column text area with only a vertical scrollbar. The verb is ignored, and the area stays
 * empty until setCommandContext runs.
 */
package com.sun.activation.a;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.activation.CommandObject;
import javax.activation.DataHandler;

public class d extends Panel implements CommandObject {
   private TextArea a = null;
   private File b = null;
   private String c = null;
   private DataHandler d = null;
   private boolean e = false;
   
   public d() {
      // A one-cell grid makes the text area fill the panel.
      this.setLayout(new GridLayout(1, 1));
      a = new TextArea("", 24, 80, TextArea.SCROLLBARS_VERTICAL_ONLY);
      a.setEditable(false);
      add(a);
   }
   
   @Override
   public void setCommandContext(String verb, DataHandler dataHandler) throws IOException {
      d = dataHandler;
      a(d.getInputStream());
   }
   
   // Reads the whole stream as text and shows it in the text area
   public void a(InputStream ins) throws IOException {
      ByteArrayOutputStream ous = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      
      int i = 0;
      
      while ((i = ins.read(buffer)) > 0) {
         ous.write(buffer, 0, i);
      }
      
      ins.close();
      
      // Decodes the bytes with the platform default charset.
      c = ous.toString();

      a.setText(c); 
   }
   
   public void a() {
      super.addNotify();
      invalidate();
   }
   
   public Dimension b() {
      // Minimum size the text area needs for 24 rows and 80 columns.
      return a.getMinimumSize(24, 80);
   }

}
