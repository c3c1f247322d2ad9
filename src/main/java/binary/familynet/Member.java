/*
 * Holds one group member's account details, address and registration answers for the client side,
 * mostly as strings. Unset text fields start as "n", the same value the Vector constructor puts in
 * place of null or empty input for some fields, and memberID and groupID start at -1. A member is
 * built from an ID and user name, left empty, or filled from a 22-element Vector of strings. After
 * that, plain getters and setters read and write each field, and toString reports only the ID and
 * first name.
 */
package binary.familynet;

import java.util.Date;
import java.util.Vector;

/**
 * This class is the client side version of a group member, holding its account and
 * registration details.
 */

public class Member extends AsynchronouslySavable
{

    /** Member information*/

    private int memberID=-1;
    private String lastName="n";
    private String firstName="n";
    private String street="n";
    private String city="n";
    private String state="n";
    private String zipcode="n";
    private String phonenum="n";
    private String userName="n";
    /**
     * Stays -1 until setGroupID is called; none of the constructors set it.
     */
    private int groupID=-1;
    private boolean activeOrNot=false;

    /**
     * Both stay null until their setters are called; only the Vector constructor creates a
     * Password.
     */
    private Date lastLogOffDate;
    private Password thePassword;


// REGISTRATION VALUES........................................
    private String EmailString = "n";

    private String Province = "n";
    private String Country = "n";
    private String PostalCode = "n";

    private String BirthYear = "n";

    private String Education = "n";
    private String Marital = "n";
    private String Children = "n";
    private String Employment = "n";
    private String Job = "n";
    private String Income = "n";
    private String ComputerUse = "n";
    private String Sports = "n";
    private String Hobbies = "n";
    private String Other = "n";

    private String Gender = "n";

    private String DistTypeBrand = "AcmeSoft";


    /**
     * Sets only the ID and user name; every other field keeps its default.
     */
    public Member(int memberID, String username){
	this.memberID=memberID;
	this.userName=username;
    }

    public Member() {
    }

    /**
     * Reads elements 0 to 21 by fixed position, so a Vector with fewer than 22 elements makes
     * elementAt throw ArrayIndexOutOfBoundsException, and a non-String element throws
     * ClassCastException. Element 5 goes to zipcode, not PostalCode, and element 10 goes to state;
     * street, city, phonenum and PostalCode are never set here.
     */
    public Member(Vector data)
    {

        firstName = (String)data.elementAt(0);
	lastName = (String)data.elementAt(1);

	userName = (String)data.elementAt(2);
	EmailString = (String)data.elementAt(3);
	// A new Password is made and given element 4 as its value; any existing password is not
	// involved.
	thePassword =new Password();
	thePassword.setNewPassword((String)data.elementAt(4));
	zipcode = (String)data.elementAt(5);

	Province = (String)data.elementAt(6);

	Country = (String)data.elementAt(7);

	BirthYear = (String)data.elementAt(8);

	Gender=(String)data.elementAt(9);

	state=(String)data.elementAt(10);

	Education=(String)data.elementAt(11);
	Marital=(String)data.elementAt(12);
	Children=(String)data.elementAt(13);
	Employment=(String)data.elementAt(14);
	Job=(String)data.elementAt(15);
	Income=(String)data.elementAt(16);
	ComputerUse=(String)data.elementAt(17);
	Sports=(String)data.elementAt(18);
	Hobbies=(String)data.elementAt(19);
	Other=(String)data.elementAt(20);
        // Element 21 replaces the default brand value, so a null here leaves DistTypeBrand null.
        DistTypeBrand=(String)data.elementAt(21);


      // Only these six fields get null or "" replaced by "n"; Country, Gender, state,
      // DistTypeBrand and the survey answers keep whatever the Vector held, null included.
      if((firstName == null)||firstName.equals("")){firstName = "n";}
      if((lastName == null)||lastName.equals("")){lastName = "n";}
      if((EmailString == null)||EmailString.equals("")){EmailString = "n";}
      if((zipcode == null)||zipcode.equals("")){zipcode = "n";}
      if((Province == null)||Province.equals("")){Province = "n";}
      if((BirthYear == null)||BirthYear.equals("")){BirthYear = "n";}

    }



    public int getID() {
	return memberID;
    }

    public int getGroupID() {
	return groupID;
    }

    public boolean getActive() {
	return activeOrNot;
    }

    public Date getLastLogOff() {
	return lastLogOffDate;
    }

    public String getLastName() {
	return lastName;
    }

    public String getFirstName() {
	return firstName;
    }

    public String getUserName() {
	return userName;
    }

    public String getEmail() {
	return EmailString;
    }

    public Password getPassword() {
	return thePassword;
    }

    public String getZip() {
	return zipcode;
    }

    public String getProvince() {
	return Province;
    }

    public String getCountry() {
	return Country;
    }

    public String getPostalCode() {
	return PostalCode;
    }

    public  String getBirthYear(){
	return BirthYear;
    }

    public String getDistTypeBrand(){
	return DistTypeBrand;
    }

    public String getGender(){
	return Gender;
    }

    public String getState() {
	return state;
    }

    public String getEducation(){
	return Education;
    }

    public String getMarital(){
	return Marital;
    }

   public String getChildren(){
	return Children;
    }

   public String getEmployment(){
	return Employment;
    }

   public String getJob(){
	return Job;
    }

   public String getIncome(){
	return Income;
    }

   public String getComputerUse(){
	return ComputerUse;
    }

   public String getSports(){
	return Sports;
    }

   public String getHobbies(){
	return Hobbies;
    }

   public String getOther(){
	return Other;
    }

    public void setID(int mID) {
	memberID=mID;
    }

    public void setGroupID(int GID) {
	groupID=GID;
    }

    public void setActive(boolean yesOrNo) {
	activeOrNot=yesOrNo;
    }

    public void setLastLogOff(Date LID) {
	lastLogOffDate=LID;
    }

    public void setFirstName(String name) {
	firstName = name;
    }

    public void setLastName(String name) {
	lastName = name;
    }

    public void setUserName(String user) {
	userName = user;
    }

    public void setEmail(String email) {
	EmailString = email;
    }

    public void setPassword(Password pwd) {
	thePassword = pwd;
    }

    public void setZipCode(String zip) {
	zipcode = zip;
    }

    public void setProvince(String Prov) {
	Province =Prov;
    }

    public void setCountry(String ctry) {
	 Country = ctry;
    }

    /**
     * PostalCode is separate from zipcode; the Vector constructor never fills it, so it keeps "n"
     * unless this setter is called.
     */
    public void setPostalCode(String Pcode) {
	PostalCode = Pcode;
    }

    public void setBirthYear(String BYear) {
	BirthYear = BYear;
    }

    public void setDistTypeBrand(String TypeBrand) {
	DistTypeBrand = TypeBrand;
    }

    public void setGender(String GdrFlag) {
	Gender = GdrFlag;
    }

    /**
     * Writes the same zipcode field as setZipCode, so whichever is called last wins.
     */
    public void setZip(String str) {
	zipcode = str;
    }

    public void setState(String str) {
	state = str;
    }

    /**
     * This and the following setters up to setOther store the given string as is, with no check of
     * its content.
     */
    public void setEducation(String TrueFalse) {
	Education=TrueFalse;
    }

    public void setMarital(String TrueFalse){
	Marital=TrueFalse;
    }

    public void setChildren(String TrueFalse) {
	Children=TrueFalse;
    }

    public void setEmployment(String TrueFalse){
	Employment=TrueFalse;
    }

    public void setJob(String TrueFalse){
	Job=TrueFalse;
    }

    public void setIncome(String TrueFalse){
	Income=TrueFalse;
    }

    public void setComputerUse(String TrueFalse){
	ComputerUse=TrueFalse;
    }

    public void setSports(String TrueFalse){
	Sports=TrueFalse;
    }

    public void setHobbies(String TrueFalse){
	Hobbies=TrueFalse;
    }

    public void setOther(String TrueFalse){
	Other=TrueFalse;
    }

    /**
     * With the defaults this gives "memberID: -1 -  firstName: n"; note the two spaces after the
     * dash.
     */
    public String toString(){
	return "memberID: "+String.valueOf(memberID)+" -  firstName: "+firstName;
    }

}
