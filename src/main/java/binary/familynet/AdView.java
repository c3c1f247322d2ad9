/*
 * Shows a rotating ad fetched from an ad servlet and handles clicks on it. The first drawView
 * starts a low-priority thread whose run loop fetches an ad at once and then about every 45
 * seconds. Each fetch posts a request, reads back one Ad and hands it to Notify, which downloads
 * the image and installs it. Notify stores the ad's URLs, its id and the image server's cookie in
 * fields that mouseUp reads on a click to report the click and open the link in a browser.
 */
package binary.familynet;

import COM.tolstoy.jconfig.FileRegistry;
import COM.tolstoy.jconfig.JUtils;

import binary.DBConnect.IPInfo;
import binary.fsi.FSIReceiver;
import binary.fsi.ServiceRegistry;
import binary.updatermessages.BrandInfo;

import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.ContainerView;
import netscape.application.Graphics;
import netscape.application.Image;
import netscape.application.MouseEvent;
import netscape.application.Picture;

/**
 * A View that is regularly updated with changing ads.  Ads are downloaded from
 * a web server.
 */
final class AdView extends ContainerView implements FSIReceiver, Runnable
{
    /**
     * A four-character string packed into an int, used as the signature when FileRegistry is
     * initialized.
     */
    final static public int kMySignature = JUtils.asciiToInt("BLab");
    
    private URL imageURL;
    private URL adLinkURL;
    /**
     * The Set-Cookie header from the last image download, or null when none was sent; it decides
     * which click path mouseUp takes.
     */
    private String cookie = null;
    private Bitmap displayImage = null;
    private Thread adRedrawThread; 
    /**
     * Stays -1 until the first ad arrives; it is sent in every ad request and every click report.
     */
    private int lastAdID = -1;
    private ServiceRegistry serviceRegistry;
    /**
     * Brand name included in every ad request.
     */
    private String brand = "";
    
    /** Constructor
     */
    protected AdView() {
        setImageDisplayStyle(Image.CENTERED);
        setBorder(null);
        System.out.println("User dir: "+System.getProperty("user.dir"));
        System.out.println("User home: "+System.getProperty("user.home"));
        
        serviceRegistry = ((MainApp)(Application.application())).getServiceRegistry();
        brand = new BrandInfo().brand();
        // Must run before tryLaunchingURL, which opens the browser through FileRegistry.
        FileRegistry.initialize(new File(System.getProperty("user.dir")), kMySignature);
    }
    
    /**
     * Listener callback: kind and name are ignored, and only an Ad param has any effect. When
     * newAd calls it, it runs on the ad thread.
     */
    public void Notify(int kind, String name, Object param)
    {
        // got a new ad
        if (param != null && param instanceof binary.familynet.Ad)
        {
        	imageURL = ((binary.familynet.Ad)param).getImageURL();
        	adLinkURL = ((binary.familynet.Ad)param).getLinkURL();
        	lastAdID = ((binary.familynet.Ad)param).getID();
        	if (displayImage != null) 
                displayImage.flush();
        	displayImage = null;
        	try {
        	    URLConnection adConnection = imageURL.openConnection();
        	    // Kept for mouseUp; reading a header also makes the connection.
        	    cookie = adConnection.getHeaderField("Set-Cookie");
				Object content = adConnection.getContent();
				// Only image content is displayed; any other content is printed and no new image
				// is installed.
				if(content instanceof ImageProducer) {
					java.awt.Image  img = Toolkit.getDefaultToolkit().createImage((ImageProducer)content);
					displayImage = Picture.pictureFromImage(img);
					displayImage.setLoadsIncrementally(true);
					displayImage.setTransparent(false);
					if(displayImage != null){
						setImage(displayImage);
					}
				}
				else
					System.out.println(content.toString()); 
        	} catch (java.io.IOException flop) {
        	    System.out.println("failed to connect to the URL");
        	}

			if (displayImage != null) {
				displayImage.setLoadsIncrementally(true);
				setImage(displayImage);
			}
        }
    }
    
    // always accepts notifications
    public boolean isReceptive()
    {
        return true;
    }
    
/**
 *
 * Implementation of the Runnable interface.
 */
    public void run()
    {
    	// The check uses the value before the increment, so newAd runs when the counter reaches
    	// 451, on every 452nd pass. At 100 ms a pass, that is about 45 seconds plus drawing time.
    	int ii = 0;
        newAd();
		while(true)
		{
			try
			{
				Thread.sleep(100);
				draw();
				if (ii++ > 450) //request a new ad about every 45 seconds
				{ ii = 0;
			          newAd();
				}
			}
			catch (Exception e)
			{
				// Any exception, including an interrupted sleep, is printed and the loop
				// continues, so the thread never ends.
				System.out.println("got an error in adview");
			}
		}
	}
    
    public void drawView(Graphics g){
        g.sync();
        // The ad thread starts lazily on the first draw, so no ad is fetched until the view is
        // first displayed.
        if (adRedrawThread == null){
            adRedrawThread = new Thread(this);
			// NORM_PRIORITY - 4 is 1, the minimum thread priority.
			adRedrawThread.setPriority(Thread.NORM_PRIORITY-4); //lowest priority, so ad redraws happen
                                  //when the user is otherwise idle
            adRedrawThread.start();
        }

        if(image() != null){
            // Drawing errors are swallowed so that a broken or partly loaded image does not
            // interrupt the repaint.
            try{
                image().drawWithStyle(g, 0,0,width(),height(),Image.CENTERED);	
			}
            catch (Throwable throwIt){
            }	
		}
    }

    /**
     * Returning true claims the press so that this view also receives the matching mouseUp.
     */
    public boolean mouseDown(MouseEvent e)
    {
    	return true;
    }
        
    /**
     * With a cookie, requests the link URL with the cookie attached and, only on a 302 reply,
     * reports the click and opens the Location header; other replies do nothing. Without a cookie,
     * reports the click and opens the link URL directly. Example: ad 17 and member 42 send
     * "<ADCLICK>17,42<\>".
     */
    public void mouseUp(MouseEvent e)
    {
    	URLConnection adConnection = null;
    	System.out.println("got the mouseup");
    	try
    	{
    	    int pid = 0;
			  MemberDirectory md = serviceRegistry.getMemberDirectory();
		      if (md != null) pid = md.getCurrentMember().getID();
    	    
    	    if (cookie != null) {
        	    adConnection = adLinkURL.openConnection();
    			if (adConnection instanceof java.net.HttpURLConnection) {
    				java.net.HttpURLConnection aConnection = (java.net.HttpURLConnection) adConnection;
    				// This setting is static, so it turns off redirect following for every
    				// HttpURLConnection in the VM; that lets the 302 reply be read here instead of
    				// being followed.
    				java.net.HttpURLConnection.setFollowRedirects(false);
    				adConnection.setRequestProperty("cookie", cookie);
    				adConnection.connect();
    				String responseCode = "";
    				responseCode = String.valueOf(((java.net.HttpURLConnection) adConnection).getResponseCode());
    				if (((java.net.HttpURLConnection) adConnection).getResponseCode() == java.net.HttpURLConnection.HTTP_MOVED_TEMP) {
    				    handleAdClick("<ADCLICK>"+String.valueOf(lastAdID)+","+String.valueOf(pid)+"<\\>");

    					System.out.println(adConnection.getHeaderField("Location"));
				        tryLaunchingURL(adConnection.getHeaderField("Location"));
    				}
    			}
    		}
    	    else {
    	    	if (md != null) pid = md.getCurrentMember().getID();
    	        handleAdClick("<ADCLICK>"+String.valueOf(lastAdID)+","+String.valueOf(pid)+"<\\>");
    	        tryLaunchingURL(adLinkURL.toString());
    	    	
    	    }
    	}
    	catch (java.io.IOException flop)
    	{
    		flop.printStackTrace();
    		System.out.println("failed to make the connection to the adclick URL");
    	}
    }
    
    /**
     * Sends "<GETAD>member,brand,lastAdID<\>", with member 0 when there is no directory and
     * lastAdID -1 on the first fetch. The reply must be one serialized Ad. The object stream is
     * closed before the raw stream, and on failure the error is printed and the current ad stays.
     */
    private void newAd()
    {
       	try 
		{
			int pid = 0;
			MemberDirectory md = serviceRegistry.getMemberDirectory();
			if (md != null) pid = md.getCurrentMember().getID();
			InputStream  inStream = sendRequest("<GETAD>"+String.valueOf(pid)+","+brand+","+String.valueOf(lastAdID)+"<\\>", true);
			try {
				ObjectInputStream oi = openReplyStream(inStream);
				try {
					Notify(0, "New Ad", (Ad)oi.readObject());
				} catch (java.lang.ClassNotFoundException e) {
					e.printStackTrace();
				} finally {
					oi.close();
				}
			} finally {
				inStream.close();
			}
		}
		catch ( java.net.MalformedURLException flop) 
		{	
			flop.printStackTrace();
		}
		catch ( ProtocolException flop) 
		{	
			flop.printStackTrace();
		}
		catch (java.io.IOException flop) 
		{	
			flop.printStackTrace();
		}
		

    }
  /**
   * Posts the bytes of requestText, in the platform default charset, to AdServlet on the
   * configured web server. Returns the response stream when readAnswer is true and null otherwise;
   * the caller must close it.
   */
  private InputStream sendRequest(String requestText, boolean readAnswer)
    throws MalformedURLException, IOException 
  {
      java.io.ObjectOutputStream outObj = null;
      InputStream inStream = null;
      java.io.InputStream ins = null;
				
			String server =  IPInfo.getWebServerIPAddress();
			String path = "AdServlet";
			
			byte [] buff = requestText.getBytes();
			URL url = new URL("http://"+server+"/servlet/"+path);
			HttpURLConnection urlConnection = ( HttpURLConnection)url.openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(readAnswer);
			urlConnection.setRequestMethod("POST");
			HttpURLConnection.setFollowRedirects(false);
			OutputStream urlOutStream = urlConnection.getOutputStream();
			urlOutStream.write(buff);
			urlOutStream.close();
	    	if(readAnswer)
				inStream = urlConnection.getInputStream();
			return inStream;
    }

	/**
	 * Reports a click and reads one String reply, which is discarded; errors are printed and never
	 * reach the caller.
	 */
	private void handleAdClick(String adClick)
	{
		OutputStream outStream = null;
		InputStream inStream = null;
		System.out.println("*****"+adClick);
		try 
		{
			inStream = sendRequest(adClick, true);
			try{
				ObjectInputStream oi = openReplyStream(inStream);
				try{
					System.out.println("Got click reply");
					String s = (String)oi.readObject();
				}catch(java.lang.ClassNotFoundException e){
					e.printStackTrace();
				}finally{
					oi.close();
				}
			}
			finally{
				inStream.close();
			}
		}
		catch ( java.net.MalformedURLException flop) 
		{	
			flop.printStackTrace();
		}
		catch ( ProtocolException flop) 
		{	
			flop.printStackTrace();
		}
		catch (java.io.IOException flop) 
		{	
			flop.printStackTrace();
		}

	}

	/**
	 * The reply may contain only Ad, URL and String; any other class name fails with
	 * InvalidClassException before that class is resolved. Any new non-primitive field type added
	 * to Ad must be allowed here, or ad replies will be rejected.
	 */
	private static ObjectInputStream openReplyStream(InputStream in) throws IOException
	{
		return new ObjectInputStream(in) {
			protected Class resolveClass(ObjectStreamClass desc)
				throws IOException, ClassNotFoundException
			{
				String name = desc.getName();
				if (!name.equals(Ad.class.getName())
					&& !name.equals(URL.class.getName())
					&& !name.equals(String.class.getName()))
					throw new InvalidClassException(name, "unexpected class in ad server reply");
				return super.resolveClass(desc);
			}
		};
	}

	/**
	 * Opens the URL in the user's browser through FileRegistry; a nonzero result is an error code,
	 * which is printed and returned.
	 */
	private static int tryLaunchingURL(String whichURL)
	{
		int theErr;
		
			theErr = FileRegistry.launchURL(whichURL, 0, null);
		
		if(theErr != 0)
					System.out.println("can't launch browser, theErr=" + theErr);
		return(theErr);
	}
}
