/*
 * Builds trees of Elements and Aggregates, sends them into a byte array and receives them into a
 * new Message, then compares tags and data. It also checks the exact text of a small message,
 * extra whitespace between tags, copying a binary Element and a bulletin's creation date.
 */
package binary.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import binary.OMPService.OMPService;

/**
 * The binary.message wire format: what Message.send writes, Message.receive reads back.
 */
public class MessageFormatTest
{
    @Test
    public void asciiAndBinaryElementsRoundTrip() throws Exception
    {
        byte[] picture = new byte[300];
        for (int i = 0; i < picture.length; i++)
            picture[i] = (byte)('<' + i * 7);   // every byte value, the first one '<'
        Message m = new Message("REQUEST");
        m.add(new Element("MEMBERID", "42"));
        Aggregate part = new Aggregate("PART");
        part.add(new Element("TITLE", "At the lake"));
        // The length is passed on its own, so binary data is not read as text.
        part.add(new Element("IMAGE", picture, picture.length));
        m.add(part);

        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        m.send(wire);
        Message back = new Message();
        back.receive(new ByteArrayInputStream(wire.toByteArray()));

        assertEquals("REQUEST", back.getTag());
        assertEquals(42, back.get("MEMBERID").getInt());
        // The aggregate is reached as the next sibling of MEMBERID.
        Aggregate partBack = (Aggregate)back.get("MEMBERID").getNext();
        assertEquals("PART", partBack.getTag());
        assertEquals("At the lake", partBack.get("TITLE").getElementData());
        assertEquals(Element.BINARY, partBack.get("IMAGE").getElementType());
        assertArrayEquals(picture, partBack.get("IMAGE").getBinaryData());
    }

    @Test
    public void emptyAggregatesSpacesAndCopies() throws Exception
    {
        Message m = new Message("REPLY");
        m.add(new Aggregate("EMPTY"));
        m.add(new Element("STATUS", "0"));
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        m.send(wire);
        // Both element and aggregate close with a bare "</>", and an empty aggregate opens and
        // closes at once.
        assertEquals("<REPLY><EMPTY></><STATUS>0</>", wire.toString());

        Message back = new Message();
        // Newlines and spaces between tags must be skipped when receiving.
        back.receive(new ByteArrayInputStream("<REPLY>\n <PART>\n<STATUS>0</></>".getBytes()));
        assertEquals("REPLY", back.getTag());
        // The first child is the PART aggregate, and STATUS sits inside it.
        assertEquals(0, ((Aggregate)back.getChild()).get("STATUS").getInt());

        // Bytes include 0xff, 0x80, the '<' tag opener (60) and a zero.
        byte[] data = { (byte)0xff, (byte)0x80, 60, 0 };
        Element copy = new Element();
        copy.copy(new Element("IMAGE", data, data.length));
        assertEquals(Element.BINARY, copy.getElementType());
        assertArrayEquals(data, copy.getBinaryData());
    }

    @Test
    public void aBulletinKeepsItsCreationDate()
    {
        Aggregate blt = new Aggregate(OMPService.BLT);
        blt.add(new Element(OMPService.POS, new Point(10, 20)));
        // 86400000 ms is exactly one day after the epoch, and the date must keep it to the
        // millisecond.
        OMPMessages.putInt(blt, OMPService.CREATED, 86400000L);
        assertEquals(86400000L, OMPService.readBulletin(blt).getCreationDate().getTime());
    }
}
