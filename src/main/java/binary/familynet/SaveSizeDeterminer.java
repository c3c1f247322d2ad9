package binary.familynet;

import binary.fsi.SaveLock;

import netscape.application.Picture;
import netscape.util.Vector;

/**
 * Adds up the part sizes of every dirty part on a bulletin's existing and new pages.
 */
class SaveSizeDeterminer
{
  /**
   * This is not reset between calls, so a second getSizeToSave on the same instance returns the
   * running total of both.
   */
  private int sizeToSave = 0;

  SaveSizeDeterminer()
  { 
    sizeToSave = 0;
  }

  public int getSizeToSave(Bulletin savingBlt, Vector newBLTpages)
  {
    int numBltPages = (savingBlt.getPageIDList()).size();
    System.out.println("num old bltpages is " + String.valueOf(numBltPages));
    // New pages are appended to this clone, not to the list returned by getPageIDList.
    Vector allpages = (Vector) (savingBlt.getPageIDList()).clone();

    int numnew = newBLTpages.size();
    System.out.println("num new bltpages is " + String.valueOf(numnew));
    
    if (numnew > 0)
    {
      for (int i = 0; i < numnew; i++)
      {
        // Only Page entries are taken from newBLTpages; anything else is skipped.
        if (newBLTpages.elementAt(i) instanceof Page)
        {
          allpages.addElement((Page) newBLTpages.elementAt(i));
        } 
      }
    }
    int totalcount = allpages.size();
    System.out.println("totalcount is " + String.valueOf(totalcount));

    if (totalcount > 0)
    {
      for (int i = 0; i < totalcount; i++)
      {
        try
        {
          // Entries that are not Page objects add nothing to the total.
          if (allpages.elementAt(i) instanceof Page)
          {
            Vector dirty = ((Page)allpages.elementAt(i)).getDirtyParts();
            int numdirtyparts = dirty.count();
            System.out.println("num dirtyparts is " + String.valueOf(numdirtyparts));
              for (int j = 0; j < numdirtyparts; j++)
              {
                // Each dirty part is cast to SaveLock first. An element that is not a SaveLock
                // throws, which ends the count for that page only.
                if (((SaveLock)dirty.elementAt(j)) instanceof Bulletin)
                {
                  sizeToSave += ((Bulletin) ((SaveLock)dirty.elementAt(j))).getSizeOfParts();
                  System.out.println("updated blt size to save is " + String.valueOf(sizeToSave));
                }
                else if (((SaveLock)dirty.elementAt(j)) instanceof Page)
                {
                  sizeToSave += ((Page) ((SaveLock)dirty.elementAt(j))).getSizeOfParts();
                  System.out.println("updated page size to save is " + String.valueOf(sizeToSave));
                }
                else if (((SaveLock)dirty.elementAt(j)) instanceof MediaItem)
                {
                  sizeToSave += ((MediaItem) ((SaveLock)dirty.elementAt(j))).getSizeOfParts();
                  System.out.println("updated mediaitem size to save is " + String.valueOf(sizeToSave));
                }
                else if (((SaveLock)dirty.elementAt(j)) instanceof Comment)
                {
                  sizeToSave += ((Comment) ((SaveLock)dirty.elementAt(j))).getSizeOfParts();
                  System.out.println("updated comment size to save is " + String.valueOf(sizeToSave));
                }
                else if (((SaveLock)dirty.elementAt(j)) instanceof Picture)
                {
                  sizeToSave += ((Picture) ((SaveLock)dirty.elementAt(j))).getSizeOfParts();
                  System.out.println("updated picture size to save is " + String.valueOf(sizeToSave));
                }
                else
                {
                System.out.println("you got nothing");
                }
              }
          }
        }
        catch (Throwable t)
        {
          // A failure on one page is logged, and the loop goes on to the next page, keeping what
          // was added so far.
          System.out.println("error in SaveSizeDeterminer");
        }
      }
    }
  return (sizeToSave);
  }
}
