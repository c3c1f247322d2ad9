/*
 * getResponse returns null until setResponse runs, and each set replaces the earlier value.
 */
package binary.familynet;

/**
* Holds a dialog response string.
*
*/
class DialogResponseHolder
{
    private String response;

    void setResponse (String response)
    {
        this.response = response;
    }

    String getResponse()
    {
        return response;
    }

}
