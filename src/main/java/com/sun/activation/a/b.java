package com.sun.activation.a;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Canvas that shows one image; with no image it reports a fixed 200x200 size so layout still has
 * room.
 */
public class b extends Canvas {
   private Image a = null;
   
   public b() {
   }
   
   // Replaces the shown image and asks for a new layout and repaint
   public void a(Image image) {
      this.a = image;
      invalidate();
      repaint();
   }
   
   // Size of the image, or 200x200 while no image is set
   public Dimension a() {
      if (a == null) {
         return new Dimension(200, 200);
      }
      
      // Width and height can be -1 until the image has loaded, since this is the observer.
      return new Dimension(a.getWidth(this), a.getHeight(this));
   }
   
   // Draws the image at the top left corner
   public void a(Graphics g) {
      if (a != null) {
         g.drawImage(a, 0, 0, this);
      }
   }
}
