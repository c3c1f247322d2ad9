/*
 * Builds the one-button version of the ModalDialog panel. It has a tiled image set directly on
 * this view, a wrapped centred message, and an Ok button at 150,130 whose command hides the owning
 * dialog. It offers the same stopAnimation and changeMessage calls as the animated panel.
 * stopAnimation does nothing here because there is no animation.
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
import netscape.application.Picture;
import netscape.application.Target;
import netscape.application.TextField;

class Dialog1BtnScreen extends ContainerView implements Target { 
    private ModalDialog     owner;
    private Bitmap          backgroundImage;
    private TextField       textMessage;
    private FourStateButton okButton;

    Dialog1BtnScreen( ModalDialog owner, String message ) {
        this.owner = owner;
        JarLoader loader = ((MainApp) Application.application()).getLoader();

        backgroundImage = Picture.pictureFromImage(loader.getImage("images/Main Screen/Desktop tiles/browntile.gif"));

        // The tiled image belongs to this view itself rather than to a separate backdrop subview.
        setImageDisplayStyle( Image.TILED );
        setImage( backgroundImage );

        Bitmap bmpE   = Picture.pictureFromImage( loader.getImage("images/Buttons/okE.gif"));
        Picture bmpS  = Picture.pictureFromImage( loader.getImage("images/Buttons/okS.gif"));
        Picture bmpR  = Picture.pictureFromImage( loader.getImage("images/Buttons/okR.gif"));
        Picture bmpD  = Picture.pictureFromImage( loader.getImage("images/Buttons/okD.gif"));

        okButton = new FourStateButton( 150, 130, bmpE.width(), bmpE.height() );
        okButton.setTarget( this );
        okButton.setCommand( "Ok" );
        okButton.setImage( bmpE );
        okButton.setAltImage( bmpS );
        okButton.setRolloverImage( bmpR );
        okButton.setDisabledImage( bmpD );
        okButton.setTransparent( true );

        textMessage = new TextField( 10, 10, 316, 120 );
        textMessage.setTextColor( Color.blue.darkerColor() );
        textMessage.setFont( Font.fontNamed( "Helvetica", Font.BOLD, 16 ) );
        addSubview( textMessage );

        textMessage.setStringValue( message );
        textMessage.setJustification( Graphics.CENTERED );
        textMessage.setWrapsContents( true );
        textMessage.setTransparent( true );
        // The button is added after the text field. The text area is 120 pixels tall from y 10, so
        // it ends at y 130, exactly where the button starts.
        addSubview( okButton );
        sizeTo( 336, 200 );    
        setBorder(null);
    }

    /**
     * Ok hides the owning dialog, not just this panel.
     */
    public void performCommand(String cmd, Object arg) {
        if ( cmd.equals( "Ok" ) ) {
            owner.hide();
        }
    }

    /**
     * Left empty because this panel has no thread to stop.
     */
    public void stopAnimation() {
    }
    
    public void changeMessage (String newMessage)
    {
        textMessage.setStringValue( newMessage );
    }
    
}
