/*
 * Stand-in for the lost PeoplePost web server: a picture of a slide show,
 * or a comment, in the board store.
 */
package binary.standin;

import binary.OMPService.OMPService;
import binary.message.Aggregate;
import binary.message.OMPMessages;

public class BoardPart
{
    public int id;
    public boolean picture;      // a picture, else a comment
    public int position;         // the place the client gave a picture in its show
    public byte[] image;         // the bytes of the picture's source file
    public int authorID;         // of a comment
    public String text;          // of a comment

    /** the bytes it takes of the group's space */
    int bytes()
    {
        return picture ? image.length : text.length();
    }

    /** a picture goes by its id only; its bytes come with a picture request */
    Aggregate toAggregate()
    {
        Aggregate a = new Aggregate(picture ? OMPService.PIC : OMPService.COMMENT);
        OMPMessages.putInt(a, OMPService.TRACKID, id);
        if (picture) {
            OMPMessages.putInt(a, OMPService.POSITION, position);
        } else {
            OMPMessages.putInt(a, OMPService.AUTHORID, authorID);
            OMPMessages.putText(a, OMPService.TEXT, text);
        }
        return a;
    }
}
