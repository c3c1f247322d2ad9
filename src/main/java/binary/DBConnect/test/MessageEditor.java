/*
 * Shows a byte array as editable text in a scrolling view with a send button, returning the edited
 * bytes. editMessage runs the owner window modally; performCommand, triggered by the button,
 * re-encodes the text into byteArray and hides the owner, ending the modal wait.
 */
package binary.DBConnect.test;

import netscape.application.Button;
import netscape.application.ContainerView;
import netscape.application.InternalWindow;
import netscape.application.ScrollGroup;
import netscape.application.Target;
import netscape.application.TextView;

public class MessageEditor extends ContainerView implements Target {
  private TextView textView;
  private Button doneButton;
  private byte[] byteArray;
  private InternalWindow owner;


  public MessageEditor(int x, int y, int w, int h, byte[] byteArray, InternalWindow owner) {
    super(x, y, w, h);
    this.byteArray = byteArray;
    this.owner = owner;

    ScrollGroup textWindow = new ScrollGroup(0, 0, 500, 330);
    textView = new TextView(0, 0, 480, 0);
    // The bytes are decoded here and re-encoded on send with the platform default charset, so only
    // bytes that charset maps both ways survive unchanged.
    textView.setString(new String(byteArray));
    // Replaces the zero starting height with the height the text needs, so the scroll group can
    // scroll it.
    textView.sizeToMinSize();
    textView.setEditable(true);
    textView.startFocus();
    textWindow.setContentView(textView);
    // always show the vertical scroll bar
    textWindow.setVertScrollBarDisplay(1);

    addSubview(textWindow);

    doneButton = new Button(250, 340, 70, 30);
    doneButton.setTitle("send");
    doneButton.setCommand("send");
    doneButton.setTarget(this);
    addSubview(doneButton);
  }

  public byte[] editMessage() {
    // Blocks until the owner is hidden; if it closes without send, the original array is returned.
    owner.showModally();
    System.out.println("closed the modal window; about to return the byte array");
    return byteArray;
  }

  public void performCommand(String command, Object data) {
    System.out.println("got a command - should close window");
    System.out.println(String.valueOf(byteArray.length));
    // Every command replaces the array, whatever command and data hold.
    byteArray = (textView.string()).getBytes();
    System.out.println(String.valueOf(byteArray.length));
    owner.hide();
  }
}
