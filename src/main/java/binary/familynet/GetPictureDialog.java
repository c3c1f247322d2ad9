/*
 * Lets the user browse local folders and drives and pick a GIF or JPEG picture, with an optional
 * thumbnail preview. The constructor builds the layout, works out the starting folder from the
 * application's working directory, fills both lists through changeDirectory, and then blocks in
 * showModally. performCommand receives the commands attached to the buttons and to each list item,
 * then updates currentDirectory and calls changeDirectory, changeToRoot or UpdateThumbnail. Ok,
 * Cancel and a double-click hide the dialog. The caller then reads getSelectedFile, which also
 * writes currentDirectory back as the application's working directory.
 */
package binary.familynet;

import COM.tolstoy.jconfig.DiskVolume;
import COM.tolstoy.jconfig.FileRegistry;

import binary.fsi.JarLoader;

import java.io.File;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.Button;
import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.Font;
import netscape.application.Image;
import netscape.application.ListItem;
import netscape.application.ListView;
import netscape.application.Picture;
import netscape.application.Rect;
import netscape.application.ScrollGroup;
import netscape.application.View;
import netscape.util.Vector;

public class GetPictureDialog extends UIDialog {
    
    Bitmap backgroundImage;
    ContainerView theBackground;
    ContainerView theBackground1;
    ContainerView theBackground2;
    ContainerView theBackground3;
    ContainerView theBackground4;
    View thumbNailView;
    FourStateButton okButton;
    FourStateButton cancelButton;
    Button showPicButton;
    ListView fileList;
    ScrollGroup fileScrollGroup;
    ListView directoryList;
    ScrollGroup directoryScrollGroup;
    /**
     * Paths for the breadcrumb list, kept index-aligned with directoryList: element 0 is "Root"
     * for the "Hard Drives" item and element i is the full path of the i-th folder item, so a
     * selected index can be looked up directly.
     */
    Vector directoryVector;
    /**
     * Name endings accepted by FileFilter; matching is case-sensitive, so only the listed
     * capitalisations pass, e.g. "a.JPG" and "a.Jpg" but not "a.jPg".
     */
    Vector filterVector;
    
    /**
     * Folder whose contents fileList shows; list titles are appended to it with "/" to build file
     * paths.
     */
    String currentDirectory;
    /**
     * Stays null unless Ok is chosen while the selected item is an existing regular file.
     */
    File selectedFile = null;
    
    public GetPictureDialog() {
        super("Choose a Picture", 0, 0, 400, 380);
        
        JarLoader loader = ((MainApp) Application.application()).getLoader();
        
        center();
        theBackground = new ContainerView(0, 0, 400, 380);
        backgroundImage = Picture.pictureFromImage(
                loader.getImage("images/Main Screen/Desktop tiles/browntile.gif"));
        theBackground.setImage(backgroundImage);
        theBackground.setImageDisplayStyle(Image.TILED);
        theBackground.setBorder(null);
        
        backgroundImage = Picture.pictureFromImage(
                loader.getImage("images/Get Picture/getpicinstruct.gif"));
        theBackground1 = new ContainerView(25, 5, backgroundImage.width(), backgroundImage.height());
        theBackground1.setImage(backgroundImage);
        theBackground1.setBorder(null);
        
        backgroundImage = Picture.pictureFromImage(
                loader.getImage("images/Get Picture/getpicwin08b.gif"));
        theBackground2 = new ContainerView(49, 335, backgroundImage.width(), backgroundImage.height());
        theBackground2.setImage(backgroundImage);
        theBackground2.setBorder(null);

        backgroundImage = Picture.pictureFromImage(
                loader.getImage("images/Get Picture/directory.gif"));
        theBackground3 = new ContainerView(160, 65, backgroundImage.width(), backgroundImage.height());
        theBackground3.setImage(backgroundImage);
        theBackground3.setBorder(null);

        backgroundImage = Picture.pictureFromImage(
                loader.getImage("images/Get Picture/contents.gif"));
        theBackground4 = new ContainerView(160, 168, backgroundImage.width(), backgroundImage.height());
        theBackground4.setImage(backgroundImage);
        theBackground4.setBorder(null);

        thumbNailView = new BulletinCoverView(null, 100, 100);
        // Parked off-screen until UpdateThumbnail shows a real picture.
        thumbNailView.moveTo (-16, -205);

        filterVector = new Vector();
        filterVector.addElement(".gif");
        filterVector.addElement(".jpeg");
        filterVector.addElement(".jpg");
        filterVector.addElement(".GIF");
        filterVector.addElement(".JPEG");
        filterVector.addElement(".JPG");
        filterVector.addElement(".Gif");
        filterVector.addElement(".Jpeg");
        filterVector.addElement(".Jpg");
        
        Bitmap en;
        Picture se;
        Picture rp;
        Picture dp;
        en = Picture.pictureFromImage(loader.getImage("images/Buttons/okE.gif"));
        se = Picture.pictureFromImage(loader.getImage("images/Buttons/okS.gif"));
        rp = Picture.pictureFromImage(loader.getImage("images/Buttons/okR.gif"));
        dp = Picture.pictureFromImage(loader.getImage("images/Buttons/okD.gif"));
        
        okButton = new FourStateButton (250, 322, en.width(), en.height());
        okButton.setTarget(this);
        okButton.setCommand("Ok");
        
        okButton.setImage(en);
        okButton.setAltImage(se);
        okButton.setRolloverImage(rp);
        okButton.setDisabledImage(dp);
        
        okButton.setTransparent(true);
        
        en = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelE.gif"));
        se = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelS.gif"));
        rp = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelR.gif"));
        dp = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelD.gif"));

        cancelButton = new FourStateButton (300, 320, en.width(), en.height());
        cancelButton.setTarget(this);
        cancelButton.setCommand("Cancel");
        
        cancelButton.setImage(en);
        cancelButton.setAltImage(se);
        cancelButton.setRolloverImage(rp);
        cancelButton.setDisabledImage(dp);
        
        cancelButton.setTransparent(true);
        
        // Checkbox deciding whether choosing a file loads it into the thumbnail; it starts
        // checked.
        showPicButton = Button.createCheckButton (25, 333, 15, 15);
        showPicButton.setTarget(this);
        showPicButton.setCommand("ShowPic");
        showPicButton.setState(true);
        
        fileList = new ListView(150, 155, 300, 400);
        fileList.setTarget(this);
        fileList.setBackgroundColor(Color.white);
        fileList.setHorizResizeInstruction(View.WIDTH_CAN_CHANGE);
        fileList.setVertResizeInstruction(View.BOTTOM_MARGIN_CAN_CHANGE);
        fileList.setAllowsEmptySelection(true);
        // The list's own command "ignore" matches no branch in performCommand, so a single click
        // acts only through the command set on each item.
        fileList.setCommand("ignore");
        fileList.setDoubleCommand("listWasDoubleClicked");
        
        fileScrollGroup = new ScrollGroup (160, 185, 220, 125);
        fileScrollGroup.setHasVertScrollBar(true);
        fileScrollGroup.setContentView(fileList);
        fileScrollGroup.setBackgroundColor(Color.white);
        
        directoryList = new ListView(150, 70, 300, 400);
        directoryList.setTarget(this);
        directoryList.setBackgroundColor(Color.white);
        directoryList.setHorizResizeInstruction(View.WIDTH_CAN_CHANGE);
        directoryList.setVertResizeInstruction(View.BOTTOM_MARGIN_CAN_CHANGE);
        directoryList.setDoubleCommand("listWasDoubleClicked");
        
        directoryScrollGroup = new ScrollGroup (160, 85, 220, 80);
        directoryScrollGroup.setHasVertScrollBar(true);
        directoryScrollGroup.setContentView(directoryList);
        directoryScrollGroup.setBackgroundColor(Color.white);
        
        // Replaced by changeDirectory and changeToRoot on every refresh.
        directoryVector = new Vector();
        
        theBackground.addSubview(okButton);
        theBackground.addSubview(cancelButton);
        theBackground.addSubview(showPicButton);
        theBackground.addSubview(fileScrollGroup);
        theBackground.addSubview(directoryScrollGroup);
        theBackground.addSubview(thumbNailView);
        theBackground.addSubview(theBackground1);
        theBackground.addSubview(theBackground2);
        theBackground.addSubview(theBackground3);
        theBackground.addSubview(theBackground4);

        addSubview(theBackground);
        
        // The starting folder comes from the application and is normalised below before use.
        currentDirectory = ((MainApp) Application.application()).getWorkingDirectory();
        
        // A missing or non-folder path falls back to the process's current directory.
        if (new File(currentDirectory).isDirectory() == false) {
            currentDirectory = ".";
        }
        
        // "." is turned into an absolute path so the breadcrumb split has real folder names; if
        // getCanonicalPath throws, "." is kept.
        if (currentDirectory.equals(".")) {
            File f1 = new File(".");
            try {
                currentDirectory = f1.getCanonicalPath();
            } catch (Throwable e) { }
        }
        
        // Drops a trailing "/." so that, for example, "/home/u/." becomes "/home/u" and no "."
        // entry appears in the breadcrumb.
        if (currentDirectory.endsWith("/.")) {
            currentDirectory = currentDirectory.substring(0, currentDirectory.length()-2);
        }
        
        changeDirectory(currentDirectory);
        
        // Previews the first listed entry on open when it is a regular file; folders sort in among
        // files, so the first item may be a folder, and then nothing is shown.
        if (fileList.count() > 0) {
            File f1 = new File(currentDirectory + "/" + fileList.itemAt(0).title());
            if (f1.isFile()) {
                Picture tempPicture;
                tempPicture = Picture.pictureFromFile(f1);
                UpdateThumbnail(tempPicture);
            }

        }
        
        // Blocks until Ok, Cancel or a double-click calls hide, so the constructor returns only
        // after the user is done.
        showModally();
    }
    
    /**
     * Dispatches button commands and the commands set on list items: "Directory", "File" and
     * "Drive" items live in fileList, "Directory Tree" and "Root" items in directoryList.
     */
    public void performCommand (String command, Object sender) {
        
        ((MainApp) Application.application()).getLoader();
        // Ok records the selection only if it names an existing regular file; a selected folder or
        // an empty selection yields null.
        if (command.equals("Ok")) {
            if (fileList.selectedItem() == null) {
                selectedFile = null;
            } else {
                File f1 = new File(currentDirectory + "/" + fileList.selectedItem().title());
                if (f1.isFile()) {
                    selectedFile = f1;
                } else {
                    selectedFile = null;
                }
            }
            hide();
        } else if (command.equals("Cancel")) {
            hide();
        } else if (command.equals("ShowPic")) {
            // An unchecked box or an empty selection clears the preview; a checked box with a
            // selected file reloads it, and a selected folder clears it.
            if (showPicButton.state() && fileList.selectedItem() != null) {
                File f1;
                
                fileList.selectedItem().title();
                f1 = new File (currentDirectory + "/" + fileList.selectedItem().title());
                if (f1.isDirectory()) {
                    UpdateThumbnail (null);
                } else if (f1.isFile()) {
                    UpdateThumbnail (Picture.pictureFromFile(f1));
                }
            } else {
                UpdateThumbnail (null);
            }
        } else if (command.equals("Directory")) {
            if (showPicButton.state()) {
                UpdateThumbnail (null);
            }
            
            // Descends into the chosen subfolder by appending its title to the current path.
            currentDirectory = currentDirectory + "/" + fileList.selectedItem().title();
            changeDirectory(currentDirectory);        
        } else if (command.equals("Directory Tree")) {
            if (showPicButton.state()) {
                UpdateThumbnail (null);
            }
            
            // The selected breadcrumb index maps straight into directoryVector, which holds the
            // full path for that level.
            currentDirectory = (String)directoryVector.elementAt(directoryList.selectedIndex());
            changeDirectory(currentDirectory);        

        } else if (command.equals("Drive")) {
            if (showPicButton.state()) {
                UpdateThumbnail (null);
            }
            
            // A drive item's title is its volume prefix, used directly as the new folder.
            currentDirectory = fileList.selectedItem().title();
            changeDirectory(currentDirectory);        
        } else if (command.equals("Root")) {
            if (showPicButton.state()) {
                UpdateThumbnail (null);
            }
            changeToRoot();
        } else if (command.equals("File")) {
            Picture newImage;
            
            if (showPicButton.state()) {
                newImage = Picture.pictureFromFile(
                        new File (currentDirectory + "/" + fileList.selectedItem().title()));
                UpdateThumbnail (newImage);
            }
        } else if (command.equals("listWasDoubleClicked") && fileList.selectedItem() != null) {
            fileList.selectedItem().title();
            File f1 = new File (currentDirectory + "/" + fileList.selectedItem().title());
            if (!f1.isDirectory()) {
                if (f1.isFile()) {
                    performCommand("Ok", this);
                }
            }
        }
    }
    
    /**
     * Swaps the preview. The old view is removed every time. A non-null picture gets a new 100x100
     * view at (16,160), while null moves the existing view off-screen. The view is then re-added
     * to the dialog itself and the preview area is redrawn.
     */
    private void UpdateThumbnail(Picture pic) {
        
        thumbNailView.removeFromSuperview();
        
        if (pic != null) {
            thumbNailView = new BulletinCoverView(pic, 100, 100);
            thumbNailView.moveTo (16, 160);
        } else {
            thumbNailView.moveTo(-16, -160);
        }
        addSubview(thumbNailView);            
        
        draw(new Rect(15, 175, 125, 125));
    }
    
    /**
     * Rebuilds both lists for theDirectory: first the breadcrumb from the path's separators, then
     * the folder's subfolders and picture files sorted by name. Callers set currentDirectory to
     * theDirectory first, because child paths below are built from currentDirectory.
     */
    private void changeDirectory(String theDirectory) {
        String tempFileName = "";
        Vector directoryNameVector = new Vector();
        Vector fileDirNameVector = new Vector();
        File fileName;
        
        JarLoader loader = ((MainApp) Application.application()).getLoader();
        directoryList.removeAllItems();
        
        tempFileName = "";
        // Splits on both '/' and '\\' and adds one breadcrumb per non-empty segment, holding the
        // path up to that separator. For "/home/u/pics" this gives directoryVector ["Root",
        // "/home", "/home/u", "/home/u/pics"] and names ["home", "u", "pics"].
        directoryVector = new Vector();
        directoryVector.addElement("Root");
        for (int x=0; x < theDirectory.length(); x++) {
            if (theDirectory.charAt(x) == '/' || theDirectory.charAt(x) == '\\') {
                if (!tempFileName.equals("")) {
                    // A two-character segment ending in ':' is a drive letter and is stored as the
                    // first character plus ":\\", so "C:\\pics" yields "C:\\" and then "C:\\pics".
                    if (tempFileName.length() == 2) {
                        if (tempFileName.charAt(1) == ':') {
                            tempFileName = theDirectory.charAt(0) + ":\\";
                            directoryVector.addElement(tempFileName);
                        } else {
                            directoryVector.addElement(theDirectory.substring(0,x));
                        }
                        
                    } else {
                        directoryVector.addElement(theDirectory.substring(0,x));
                    }
                    directoryNameVector.addElement(editString(tempFileName));                    
                    tempFileName = "";
                }
            } else {
                tempFileName = tempFileName + theDirectory.charAt(x);
            }
        }
        
        // The last segment has no trailing separator, so it is handled after the loop and stores
        // the whole path.
        if (!tempFileName.equals("")) {
            if (tempFileName.length() > 1 && tempFileName.charAt(1) == ':') {
                tempFileName = theDirectory.charAt(0) + ":\\";
                directoryVector.addElement(tempFileName);
            } else {
                directoryVector.addElement(theDirectory);
            }
            directoryNameVector.addElement(editString(tempFileName));
        }
        // The "Hard Drives" item goes first so that directoryList indexes line up with
        // directoryVector, whose element 0 is "Root".
        ListItem newListItem;
        newListItem = new ListItem();
        newListItem.setTitle("Hard Drives");
        newListItem.setFont(new Font("Helvetica", Font.BOLD, 12));
        newListItem.setCommand("Root");
        Picture listPicture = Picture.pictureFromImage(loader.getImage("images/Get Picture/return.gif"));
        newListItem.setImage(listPicture);
        newListItem.setSelectedImage(listPicture);
        newListItem.setSelectedColor(Color.lightGray);
        directoryList.addItem(newListItem);
        
        for (int i=0; i < directoryNameVector.size(); i++) {
            newListItem = new ListItem();
            newListItem.setTitle((String) directoryNameVector.elementAt(i));
            newListItem.setFont(new Font("Helvetica", Font.BOLD, 12));
            newListItem.setCommand("Directory Tree");
            listPicture = Picture.pictureFromImage(loader.getImage("images/Get Picture/folder.gif"));
            newListItem.setImage(listPicture);
            newListItem.setSelectedImage(listPicture);
            newListItem.setSelectedColor(Color.lightGray);
            directoryList.addItem(newListItem);
        }
        directoryList.sizeTo(200, directoryList.minSize().height);
        
        if (directoryVector.size() -1 > -1) {
            directoryList.scrollItemAtToVisible(directoryNameVector.size());
        }
        
        if (directoryVector.size() -1 > -1) {
            // Index directoryNameVector.size() is the last folder item, the current folder,
            // because the "Hard Drives" item shifts every folder item down by one.
            directoryList.selectItemAt(directoryNameVector.size());
        }
        draw(new Rect(156, 50, 230, 100));
        directoryList.setDirty(true);
        fileList.removeAllItems();
        
        // now print all the stuff to the file listbox
        fileName = new File(theDirectory);
        // If the path is not a folder, the file list stays empty.
        if (fileName.isDirectory()) {

            String tempName[] = fileName.list();
            
            // File.list returns null when the folder cannot be read, and the guard treats that as
            // no entries.
            for (int z=0; tempName != null && z < tempName.length; z++) {
                File tempFile = new File(currentDirectory + "/" + tempName[z]);
                
                if (tempFile.isDirectory()) {
                    newListItem = new ListItem();
                    newListItem.setTitle(editString(tempName[z]));
                    newListItem.setFont(new Font("Helvetica", Font.BOLD, 12));
                    newListItem.setCommand("Directory");
                    listPicture = Picture.pictureFromImage(loader.getImage("images/Get Picture/folder.gif"));
                    newListItem.setImage(listPicture);
                    newListItem.setSelectedImage(listPicture);
                    newListItem.setSelectedColor(Color.lightGray);
                    fileDirNameVector.addElement(newListItem);
                } else {
                    if ((tempFile.isFile())) {
                        // Folders are listed unfiltered; regular files appear only if FileFilter
                        // accepts the raw name.
                        if (FileFilter(tempName[z])) {
                            newListItem = new ListItem();
                            newListItem.setTitle(editString(tempName[z]));
                            newListItem.setCommand("File");
                            listPicture = Picture.pictureFromImage(loader.getImage("images/Get Picture/document.gif"));
                            newListItem.setImage(listPicture);
                            newListItem.setSelectedImage(listPicture);
                            newListItem.setSelectedColor(Color.lightGray);
                            fileDirNameVector.addElement(newListItem);
                        }
                    }
                }
            }
        } else {
            System.out.println ("" + fileName + " is a not directory or file");
        }
        
        boolean endList = false;
        ListItem smallest, next;
        String nameA, nameB;
        
        if (fileDirNameVector.size() > 0) {
            endList = false; 
        } else {
            endList = true;
        }
        
        
        
        // Selection sort into fileList: each pass finds the item whose upper-cased title is
        // smallest, removes it from fileDirNameVector and appends it, until none remain. Folders
        // and files share one alphabetical order, e.g. "b.gif", "Apps", "a.jpg" come out as
        // "a.jpg", "Apps", "b.gif".
        while (!endList) {
            
            smallest = (ListItem)fileDirNameVector.firstElement();
            
            for (int i=0; i < fileDirNameVector.size(); i++) {
                next = (ListItem)fileDirNameVector.elementAt(i);
                nameA = smallest.title();
                nameB = next.title();
                
                // The strict > keeps the earlier item when two titles tie ignoring case.
                if (nameA.toUpperCase().compareTo(nameB.toUpperCase()) > 0) {
                    smallest = next;
                }        
            }
            fileDirNameVector.removeElement(smallest);
            fileList.addItem(smallest);
            if (fileDirNameVector.size() == 0) {
               endList = true; 
            }
        }
        
        fileList.sizeTo(200, fileList.minSize().height);
        
        if (fileList.count() != 0) {
            fileList.scrollItemAtToVisible(0);            
        }
        
        draw(new Rect(156, 150, 230, 135));
        fileList.setDirty(true);
    }
    
    /**
     * Shows the drive list: the breadcrumb is reduced to "Hard Drives" alone, and fileList gets
     * one "Drive" item for each volume FileRegistry reports.
     */
    private void changeToRoot() {
        ListItem newListItem;
        JarLoader loader = ((MainApp) Application.application()).getLoader();
        DiskVolume volumes[];
        
        directoryList.removeAllItems();        
        // Reset to just "Root" so it still matches the single remaining directoryList item.
        directoryVector = new Vector();    
        
        newListItem = new ListItem();
        newListItem.setTitle("Hard Drives");
        newListItem.setFont(new Font("Helvetica", Font.BOLD, 12));
        newListItem.setCommand("Root");
        Picture listPicture = Picture.pictureFromImage(loader.getImage("images/Get Picture/return.gif"));
        newListItem.setImage(listPicture);
        newListItem.setSelectedImage(listPicture);
        newListItem.setSelectedColor(Color.lightGray);
        directoryList.addItem(newListItem);
        
        directoryVector.addElement("Root");
        directoryList.sizeTo(200, fileList.minSize().height);
        draw(new Rect(156, 50, 230, 100));
        directoryList.setDirty(true);
        fileList.removeAllItems();
        
        volumes = FileRegistry.getVolumes();
        for (int i=0; i < volumes.length; i++) {
            newListItem = new ListItem();
            newListItem.setTitle(editString(volumes[i].getPrefix()));
            newListItem.setFont(new Font("Helvetica", Font.BOLD, 12));
            newListItem.setCommand("Drive");
            Picture listPicture1 = Picture.pictureFromImage(loader.getImage("images/Get Picture/return.gif"));
            newListItem.setImage(listPicture1);
            newListItem.setSelectedImage(listPicture1);
            newListItem.setSelectedColor(Color.lightGray);
            fileList.addItem(newListItem);
        }
        fileList.sizeTo(200, fileList.minSize().height);
        fileList.scrollItemAtToVisible(0);
        
        draw(new Rect(156, 150, 230, 135));
        fileList.setDirty(true);

    }
    
    /**
     * Returns true if aFile ends with any suffix in filterVector; the loop checks every suffix and
     * does not stop at the first match.
     */
    private boolean FileFilter(String aFile) {
        boolean atLeastOne = false;
        for (int i=0; i < filterVector.size(); i++) {
            if (aFile.endsWith((String)filterVector.elementAt(i))) {
                atLeastOne = true;
            }
        }
        return atLeastOne;
    }
    
    /**
     * Builds display names: each '%' plus the two characters after it become one space, e.g.
     * "a%41b" becomes "a b". A name without '%' is returned unchanged. If '%' is among the last
     * two characters, the skipped positions simply end the loop.
     */
    private String editString (String theString) {
        StringBuffer tempBuffer;
        String returnString = "";
        
        if (theString.indexOf("%") > -1) {
            tempBuffer = new StringBuffer();
            tempBuffer.ensureCapacity(theString.length());
            for (int z=0; z < theString.length(); z++) {
                if (theString.charAt(z) == '%') {
                    tempBuffer.append(" ");
                    z = z + 2;
                } else {
                    tempBuffer.append(theString.charAt(z));
                }
            }
            return tempBuffer.toString();
        } else {
            return theString;
        }
    }
    
    /**
     * Also stores currentDirectory as the application's working directory, so the next dialog
     * opens in the folder last browsed. It returns null unless Ok found a regular file.
     */
    public File getSelectedFile() {
        ((MainApp) Application.application()).setWorkingDirectory(currentDirectory);
        return selectedFile;
    }
}
