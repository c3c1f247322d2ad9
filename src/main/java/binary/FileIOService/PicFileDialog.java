package binary.FileIOService;

import binary.familynet.GetPictureDialog;
import binary.fsi.FSICannotProcessException;
import binary.fsi.FSIReceiver;
import binary.fsi.NotSupportedException;
import binary.fsi.SaveLock;
import binary.fsi.Service;
import binary.fsi.ServiceRegistry;

import java.io.File;
import java.util.Vector;

import netscape.application.Picture;

/**
 * this has to implement the Service interface
 */
public class PicFileDialog implements Service {
   
   private ServiceRegistry registry;
   
   public void setRegistry(ServiceRegistry registry) {
      this.registry = registry;
   }
   
   /**
	 * returns a Vector of the Class objects that this Service services
	 */
	public Vector getServiceTypes() {
		Vector v = new Vector();

		try {
			// If the class cannot be loaded, the vector stays empty and the service advertises no
			// types.
			v.addElement(Class.forName("netscape.application.Picture"));
		} catch (ClassNotFoundException cnfe) {
		}
		return v;
	}

	public void writeData(Object o) throws NotSupportedException {
		//not supported.  cant write something to a file...
	}

	public void updateData(Object o, int propId) throws NotSupportedException {
		//not supported.  cant modify a file in this app.
	}	
	
	/**
	 * gets a Picture chosen from the hard disk
	 */	
	public Object getDataOfType(int propId, Class clazz) 
		throws NotSupportedException {
      Picture img = null;
      // Matched by name, the same string registered in getServiceTypes; any other type is
      // rejected.
      if (clazz.getName().equals("netscape.application.Picture")) {
         //it's an image
         File aFile = getFileFromHD();
         // A null file means nothing was selected; the method then returns null rather than
         // throwing.
         if (aFile != null) {
            img = Picture.pictureFromFile(aFile);
         }                                 
         return img;
      }
      else {
         throw new NotSupportedException("cant load data of that type: "+clazz.getName(), -1);
      }
	}
   
   /**
    * Keyed lookup is not offered: this always returns null instead of throwing.
    */
   public Object getItemByID(int propId, int key) 
		throws NotSupportedException {
      return null;
	}
   
	public void deleteData(int propId, int key) throws NotSupportedException {
      //hmm, delete the file after uploading. . . no.
	}
         

   /**
    * @return the name of this
    */
   public String getName() {
      return "FileIOService";
   }


   /**
    * @return the picture that is displayed by default for this app
    */
   public Picture getButtonUpPicture() {
      return Picture.pictureNamed("fileIO.gif");
   }
   
   
   /**
    * @return the picture that is displayed when you press the button for this app
    */
   public Picture getButtonDownPicture() {
      // Same image as the up state, so pressing the button shows no visual change.
      return Picture.pictureNamed("fileIO.gif");
   }
   
   /**
    * opens a GetPictureDialog and returns the file the user selected
    **/
   private File getFileFromHD() {
      Object w = null;
         // A null result here is passed back and handled by getDataOfType.
         GetPictureDialog picD = new GetPictureDialog();
         return picD.getSelectedFile();
   }



	public void run() {
	}

	public Object processData(Object o) throws FSICannotProcessException {
		throw new FSICannotProcessException();
	}

	/**
	 * The asynchronous variants all throw, so data is only available through the synchronous
	 * getDataOfType.
	 */
	public void writeData(int arg0, SaveLock arg1, int arg2, FSIReceiver arg3) throws NotSupportedException {
		throw new NotSupportedException("asynchronous writeData not supported", -1);
	}

	public void getDataOfType(int arg0, int arg1, Class arg2, FSIReceiver arg3) throws NotSupportedException {
		throw new NotSupportedException("asynchronous getDataOfType not supported", -1);
	}

	public void getItemByID(int arg0, Object arg1, SaveLock arg2, int arg3, FSIReceiver arg4) throws NotSupportedException {
		throw new NotSupportedException("asynchronous getItemByID not supported", -1);
	}

	public void deleteData(int arg0, SaveLock arg1, int arg2, FSIReceiver arg3) throws NotSupportedException {
		throw new NotSupportedException("asynchronous deleteData not supported", -1);
	}
}
