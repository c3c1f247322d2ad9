package binary.familynet;

import netscape.application.MouseEvent;
import netscape.application.TextView;
import netscape.application.View;

public class CommentViewBody extends TextView
{
   /** Create a text view that is transparent so what lies behind it stays visible */
   public CommentViewBody()
   {
       setTransparent(true);
   }


   public void didSizeBy(int dw, int dh) 
   { 
       // When the body grows with its text, the enclosing CommentView is resized to match.
       super.didSizeBy(dw, dh);
       CommentView cv = (CommentView)superview();
       // No superview yet while the body is being built and before it is added.
       if (cv != null)
           cv.adjustSize();
   }

   // Remove these three methods to allow for regular handling (interface only)
    
   public boolean mouseDown(MouseEvent evt)
   {
       // Make sure view does not receive mouseDowns
       return false;
   }
   
   public void mouseUp(MouseEvent e)
   {
       // do nothing, but don't forward the method up the chain
   } 

   public int cursorForPoint(int x, int y)
   {
       // always use the default cursor
   	return View.ARROW_CURSOR; 
   }

}
