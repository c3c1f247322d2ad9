/*
 * Draws a rectangular frame out of eight GIF pieces: four corners drawn once at natural size and
 * four bars tiled along the edges between them. The constructor loads every piece through a
 * JarLoader by frame-name prefix, and retries with the "Madbanner" prefix if that loading throws a
 * NullPointerException. The margins report each bar's thickness so the framed content sits inside
 * the drawn edges.
 */
package binary.familynet;

import binary.fsi.JarLoader;

import netscape.application.Border;
import netscape.application.Graphics;
import netscape.application.Picture;

public class ImageBorder extends Border{
   private Picture topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner;
   private Picture topBar, leftBar, bottomBar, rightBar;
   
   /**
    * Each piece path is "images/Frames/" + frameName + a suffix, so frameName "Oak" reads
    * "images/Frames/OakTLC.gif" for the top-left corner. The retry in the catch block has no guard
    * of its own, so a NullPointerException there leaves the constructor.
    */
   public ImageBorder(JarLoader loader, String frameName){
      try{
         topLeftCorner = Picture.pictureFromImage(loader.getImage("images/Frames/" + frameName + "TLC.gif"));
         topRightCorner = Picture.pictureFromImage(loader.getImage("images/Frames/" + frameName + "TRC.gif"));
         bottomLeftCorner = Picture.pictureFromImage(loader.getImage("images/Frames/" + frameName + "BLC.gif"));
         bottomRightCorner = Picture.pictureFromImage(loader.getImage("images/Frames/" + frameName + "BRC.gif"));
         topBar = Picture.pictureFromImage(loader.getImage("images/Frames/" + frameName + "TB.gif"));
         leftBar = Picture.pictureFromImage(loader.getImage("images/Frames/" + frameName + "LB.gif"));
         bottomBar = Picture.pictureFromImage(loader.getImage("images/Frames/" + frameName + "BB.gif"));
         rightBar = Picture.pictureFromImage(loader.getImage("images/Frames/" + frameName + "RB.gif"));
      }catch (NullPointerException npe){
         System.out.println ("failed to find parts of frame " + frameName);
         // Every field is assigned again under this prefix, including those that loaded before the
         // failure, so all eight pieces come from the same frame.
         frameName = "Madbanner";
         topLeftCorner = Picture.pictureFromImage(loader.getImage("images/Frames/" + frameName + "TLC.gif"));
         topRightCorner = Picture.pictureFromImage(loader.getImage("images/Frames/" + frameName + "TRC.gif"));
         bottomLeftCorner = Picture.pictureFromImage(loader.getImage("images/Frames/" + frameName + "BLC.gif"));
         bottomRightCorner = Picture.pictureFromImage(loader.getImage("images/Frames/" + frameName + "BRC.gif"));
         topBar = Picture.pictureFromImage(loader.getImage("images/Frames/" + frameName + "TB.gif"));
         leftBar = Picture.pictureFromImage(loader.getImage("images/Frames/" + frameName + "LB.gif"));
         bottomBar = Picture.pictureFromImage(loader.getImage("images/Frames/" + frameName + "BB.gif"));
         rightBar = Picture.pictureFromImage(loader.getImage("images/Frames/" + frameName + "RB.gif"));
      }
   }
   /**
    * Each margin comes from the bar on that side, not the corners, so corners taller or wider than
    * their bars overhang the content area.
    */
   public int bottomMargin(){
       return bottomBar.height();
   }
   public int leftMargin(){
       return leftBar.width();
   }
   public int topMargin(){
       return topBar.height();
   }
   public int rightMargin(){
       return rightBar.width();
   }
   
   /**
    * Corners are pinned to the rectangle's four corners and each bar is tiled across the gap
    * between its two corners. For w = 100 with 10-pixel-wide top corners, the top bar is tiled
    * from x + 10 over 80 pixels. The side bars use the corner heights the same way.
    */
   public void drawInRect(Graphics g, int x, int y, int w, int h){
      topLeftCorner.drawAt(g, x, y);
      topRightCorner.drawAt(g, x + (w - topRightCorner.width()), y);
      bottomLeftCorner.drawAt(g, x, y + (h - bottomLeftCorner.height()));
      bottomRightCorner.drawAt(g, x + (w - bottomRightCorner.width()), y + (h - bottomRightCorner.height()));
      topBar.drawTiled(g, x + topLeftCorner.width(), y, w - (topLeftCorner.width() + topRightCorner.width()), topBar.height());
      bottomBar.drawTiled(g, x + bottomLeftCorner.width(), y + (h - bottomBar.height()), w - (bottomLeftCorner.width() + bottomRightCorner.width()), bottomBar.height());
      leftBar.drawTiled(g, x, y + topLeftCorner.height(), leftBar.width(), h - (topLeftCorner.height() + bottomLeftCorner.height()));
      rightBar.drawTiled(g, x + (w - rightBar.width()), y + topRightCorner.height(), rightBar.width(), h - (topRightCorner.height() + bottomRightCorner.height()));
   }
}
