/*
 * Holds one comment's text and the member who wrote it, and reports the text length as the size of
 * its parts to the asynchronous saving it inherits.
 */
package binary.familynet;

public class Comment extends AsynchronouslySavable {

    private String commentString;
    private Member member = null;

    public Comment(final String inString, final Member m)
    {
	commentString = inString;
	member = m;
    }

    public Comment(Member m)
    {
	this("", m);
    }

    public Comment()
    {
	;
    }

    public String getString()
    {
	return commentString;
    }

    public int getMemID()
    {
	return member.getID();
    }

    public void setString(final String inString)
    {
	commentString = inString;
    }
    
    public Member getMember()
    {
	return member;
    }

    public void setMember(Member m)
    {
	member = m;
    }
    
    /**
     * Size is the number of characters in the text.
     */
    public int getSizeOfParts()
    {
	System.out.println("in comment getsize = " + String.valueOf(commentString.length()));
	return commentString.length();
    }
}
