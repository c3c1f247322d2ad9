/*
 * A container view that hands mouse presses, drags and releases to an owner view, if one was
 * given, and accepts every drag as its own destination. When the dropped source is one of its
 * subviews, that subview is moved to the session's destination bounds and the container redraws.
 */
package netscape.application;

/**
 * A ContainerView that is able to accept drags.
 *
 */

public class IconContainerView extends ContainerView implements DragDestination {
   private View owner;
   
   public IconContainerView(View owner) { this.owner = owner; }
   /**
    * This constructor leaves owner null, so mouse events are ignored.
    */
   public IconContainerView(int x, int y, int width, int height) {
      super(x, y, width, height);
   }
   
   public void mouseUp(MouseEvent e) { if (owner != null) owner.mouseUp(e); }
   public boolean mouseDown(MouseEvent e) {
      // Without an owner, a press is declined by returning false.
      return owner != null && owner.mouseDown(e);
   }
   public void mouseDragged(MouseEvent e) { if (owner != null) owner.mouseDragged(e); }

   // --- Drag Destination ---

   public DragDestination acceptsDrag(DragSession session, int x, int y) {
      return this;
   }

   public boolean dragEntered(DragSession session) { return true; }

   public boolean dragMoved(DragSession session) { return true; }

   public void dragExited(DragSession session) {
   }

   public boolean dragDropped(DragSession session) {
      DragSource src = session.source();
      // Drops from sources that are not subviews are still accepted but move nothing.
      if (isMovedBulletin(src)) {
         // The cast holds because the source was just found among the subviews.
         resetDisplayerLocation(session.destinationBounds(), (View)src);
      }
      return true;
   }
   
   protected boolean isMovedBulletin(DragSource src) {
      return (subviews().contains(src));
   }			     

   protected void resetDisplayerLocation(Rect newLoc, View bulletin) {
      bulletin.setBounds(newLoc);
      draw();
   }
}
