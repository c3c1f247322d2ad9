package binary.fsi;

 /**
  * This interface is used for features to communicate each other's requirements
  * whether they are able to write into the current file or not.
  *
  */
public interface FeatureObserver {

    /**
     * Tells the controller the given FSIFeature is writing the given file ID.
     *
     * @param fileId the ID of the file that the feature is going to write
     * @param feature the feature itself
     */
    public void startWriting(int fileId, FSIFeature feature);
    /**
     * Tells the controller the given FSIFeature has finished writing the given file ID.
     *
     * @param fileId the ID of the file that the feature wrote
     * @param feature the feature itself
     */
    public void doneWriting(int fileId, FSIFeature feature);
}
