/*
 * Builds a 336 by 200 message panel with no buttons for a ModalDialog: a tiled backdrop, wrapped
 * centred blue text and an animated image, with a wait cursor over the whole area. The first
 * drawView starts a low-priority thread that redraws the animation container after every 32 short
 * sleeps. stopAnimation or finalize stops that thread. changeMessage replaces the text while the
 * panel is shown.
 */
package binary.familynet;

import binary.fsi.JarLoader;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.Font;
import netscape.application.Graphics;
import netscape.application.Image;
import netscape.application.ImageSequence;
import netscape.application.Picture;
import netscape.application.Rect;
import netscape.application.TextField;
import netscape.application.View;

class Dialog0BtnScreen extends ContainerView implements Runnable {
    private ModalDialog owner;
    private Bitmap      backgroundImage;
    private TextField   textMessage;
    private Thread      redrawThread;
    private ContainerView animationContainer, theBackground;
    private ImageSequence theAnimation;

    Dialog0BtnScreen( ModalDialog owner, String message ) {
        JarLoader loader = ((MainApp) Application.application()).getLoader();
        this.owner       = owner;
        backgroundImage  = Picture.pictureFromImage(loader.getImage("images/Main Screen/Desktop tiles/browntile.gif"));

        theBackground = new ContainerView( 0, 0, 336, 200 );
        theBackground.setImage( backgroundImage );
        theBackground.setImageDisplayStyle( Image.TILED );
        theBackground.setBorder( null );

        Bitmap animationImage = Picture.pictureFromImage( loader.getImage("images/Animated Gifs/fridge01.gif"));
        animationImage.setTransparent( false );
        animationContainer = new ContainerView( 150, 100, animationImage.width(), animationImage.height() );
        animationContainer.setImage( animationImage );
        animationContainer.setBorder( null );
        animationContainer.setTransparent (false);
   
        textMessage = new TextField( 10, 10, 316, 120 );
        textMessage.setTextColor( Color.blue.darkerColor() );
        textMessage.setFont( Font.fontNamed( "Helvetica", Font.BOLD, 16 ) );
        textMessage.setStringValue( message );
        textMessage.setJustification( Graphics.CENTERED );
        textMessage.setWrapsContents( true );
        textMessage.setTransparent( true );

        // The backdrop is added first, so the text and the animation are laid over it.
        addSubview( theBackground );
        addSubview( textMessage );
        addSubview( animationContainer );
        sizeTo( 336, 200 );    
        setBorder(null);
        setBuffered( true );
    }

    /**
     * If this is called before the first draw, redrawThread is still null, and the catch absorbs
     * the resulting exception.
     */
    public void stopAnimation()
    {
        try {
            redrawThread.stop();
        }
        catch (Exception e) { ; }
    }

    // Keeps redrawing the animated image until the thread is stopped
    public void run() 
    {
        // The outer loop restarts the inner one after any Exception, such as an interrupt during
        // sleep. Thread.stop raises ThreadDeath, an Error, which is not caught here and so ends
        // the thread.
        int     loop = 0;
        while ( true ) 
        {
            try 
            {
                while (true)
                {
                    Thread.sleep( 3 );  // a frame about every 0.1 s, not a spin that starves the other threads of the AWT lock
                    // The post-increment test is true once loop has reached 31, so a draw happens
                    // on every 32nd sleep of 3 ms, after which the counter resets.
                    if ( loop++ > 30 )
                    {
                        loop = 0;
                        animationContainer.draw();
                    }
                }
            } 
            catch ( Exception e ) 
            {
                ;
            }
        }
    }

    /**
     * The null check means the first paint starts the thread exactly once; later paints only draw
     * the subviews.
     */
    public void drawView(Graphics g) 
    {
        drawSubviews(g);
        if ( redrawThread == null ) 
        {
            redrawThread = new Thread( this );
            redrawThread.setPriority( Thread.MIN_PRIORITY );
            redrawThread.start();
        }
    }

    /**
     * Moves the animation far off screen and repaints the area at 150,100 where it sat, so no
     * frame is left showing, then stops the thread.
     */
    protected void finalize() 
    {
        animationContainer.moveTo(3000,3000);
        draw( new Rect( 150, 100, 45, 58));
        try 
        {
            redrawThread.stop();
        }
        catch (Exception e) { ; }
    }

    public void changeMessage (String newMessage)
    {
        textMessage.setStringValue(newMessage);
    }

    /**
     * Returns the wait cursor for every point, since the panel has nothing to click.
     */
    public int cursorForPoint(int x, int y) {
        return View.WAIT_CURSOR;
    }

}
