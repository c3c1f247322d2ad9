/*
 * Integer codes for the kinds of requests, numbered 0 to 15, with requestCodes giving a readable
 * name for each.
 */
package binary.familynet;

public interface RequestTypes 
{
  int LOGON_REQUEST = 0;
  int MOVE_BULLETIN_REQUEST = 1;
  int GET_PAGE_REQUEST = 2;
  int GET_IMAGE_REQUEST = 3;
  int SAVE_BULLETIN_REQUEST = 4;
  int SAVE_PAGE_REQUEST = 5;
  int SAVE_PART_REQUEST = 6;
  int DELETE_PART_REQUEST = 7;
  int CHANGE_PAGENUM_REQUEST = 8;
  int GET_BULLETIN_BOARD_REQUEST = 9;
  int MODIFY_BULLETIN_REQUEST = 10;
  int DELETE_BULLETIN_REQUEST = 11;
  int GET_MEMBER_DIR_REQUEST = 12;
  int MODIFY_PAGE_REQUEST = 13;
  int GET_BULLETIN_REQUEST = 14;
  int GET_GROUP_DIR_REQUEST = 15;

  /**
   * Entry i names code i, so requestCodes[GET_PAGE_REQUEST] is "get page request". A new code
   * needs its name at the matching position.
   */
  String [] requestCodes =
  {
    "logon request",
    "move bulletin request",
    "get page request",
    "get image request",
    "save bulletin request",
    "save page request",
    "save part request",
    "delete part request",
    "change pagenum request",
    "get bulletin board request",
    "modify bulletin request",
    "delete bulletin request",
    "get member directory request",
    "modify page request",
    "get bulletin request",
    "get group directory request"
  };
}
