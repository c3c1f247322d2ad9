/*
 * Holds one ad as the ad server sends it: an image URL, a click-through link URL and an id. All
 * fields are final and set only by the constructor.
 */
package binary.familynet;

import java.io.Serializable;
import java.net.URL;

public class Ad implements Serializable {
    private final URL imageURL;
    private final URL linkURL;
    private final int id;

    public Ad(URL imageURL, URL linkURL, int id) {
    	this.imageURL = imageURL;
    	this.linkURL = linkURL;
    	this.id = id;
    }

    public URL getImageURL() {
    	return this.imageURL;
    }

    public URL getLinkURL() {
    	return this.linkURL;
    }

    public int getID(){
        return id;
    }
    
}
