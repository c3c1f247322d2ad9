/*
 * A text field that refuses typed keys once its text reaches a set length, beeping instead, and
 * cuts any longer value down to that length when it is read back.
 */
package binary.familynet;

import java.awt.Toolkit;

import netscape.application.KeyEvent;
import netscape.application.TextField;

public class LimitedTextField extends TextField {

    private int maxCharacters;

    public LimitedTextField( int x, int y, int width, int height, int maxChars ) {

        super( x, y, width, height );

        maxCharacters = maxChars;
         
    }

    public void keyDown( KeyEvent e ) {

        boolean allowIt = true;
         
        int keyVal = e.key;
         
        // At or past the limit a key is refused unless one of the next two tests lets it through.
        if ( charCount() >= maxCharacters )
            allowIt = false;

        // Codes 8, 127 and 9 (backspace, delete and tab in ASCII) and 1006 always pass, so a full
        // field can still be edited.
        if ( keyVal == 8 || keyVal == 127 || keyVal == 9 || keyVal == 1006 )
            allowIt = true;

        // Any key passes while text is selected, even at the limit.
        if ( hasSelection() )
            allowIt = true;

        if ( allowIt )
            super.keyDown(e);
        
        else
            Toolkit.getDefaultToolkit().beep();
            
    }


    public String stringValue() {

        String sVal = super.stringValue();


        // With a limit of 5, a stored "abcdefg" reads back as "abcde".
        if ( sVal.length() > maxCharacters )

            return sVal.substring( 0, maxCharacters );

        else

            return sVal;
            
    }

}
