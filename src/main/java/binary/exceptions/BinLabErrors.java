/*
 * Gives each server and protocol error a fixed int code, grouped into numbered blocks that the
 * section comments label by hundreds. A BinLabException stores one of these codes as its status
 * and returns it from getStatus. The fields are static final ints set from literals, so they are
 * compile-time constants. That lets them serve as switch case labels, and classes that read them
 * copy the value in, so a changed value reaches those classes only after they are rebuilt. No two
 * fields share a value, and the class holds no other state and needs no call order.
 */
package binary.exceptions;

/**
 * The BinLabErrors class enumerates the server and protocol error codes
 */

public class BinLabErrors {
	/**
	 * Zero is the status the no-argument BinLabException constructor stores, so getStatus returns
	 * 0 for any exception built that way; every other code in the class is 200 or higher, so a
	 * status of 0 cannot be mistaken for a real error.
	 */
	public static final int kNoError = 0;
	//Databases Errors - 200 through 299
	
	public static final int kDbUnhandledMessageProcessError = 200;
	
	//Msg Processing
	public static final int kUnhandledMessageProcessError = 201;
	/**
	 * The message-processing codes continue the 200 block straight on from 200, running 201
	 * through 210 with no gap, so the next unused value in this block is 211.
	 */
	public static final int kCantConnectToDatabase = 202;
	public static final int kUnhandledInDatabaseConnect = 203;
	public static final int kInvReqMemIdNotFound = 204;
	public static final int kInvReqNoReqAggFound = 205;
	public static final int kInvReqUnknownReqAggNoTag = 206;
	public static final int kDatabaseConnectionFailure = 207;
	/**
	 * Codes 208, 209 and 210 are kept apart by the kind of failure in their names (bad URL,
	 * IOException, Throwable), so a handler that catches these cases in that order can report
	 * which one happened.
	 */
	public static final int kDBConnectDispatchBadURL = 208;
	public static final int kDBConnectDispatchIOException = 209;
	public static final int kDBConnectDispatchThrowableError = 210;
	
	//Aggs - 300 - 399
	public static final int kInvAggReqActionNotFound = 301;
	/**
	 * The aggregate block starts at 301, not at the 300 its heading names, so 300 has no field
	 * here; from 301 the values run without a gap to 366.
	 */
	public static final int kInvAggReqActionNotSupported = 302;
	/**
	 * Codes here mostly come in adjacent pairs for one step, with the Db-prefixed code first and
	 * the plain Unhandled code one higher, as with 303 and 304 or 308 and 309.
	 */
	public static final int kDbUnhandledAggregateHandlerError = 303;
	public static final int kUnhandledAggregateHandlerError = 304;
	public static final int kInvAggReqTrackIdNotFound = 305;
	public static final int kDbUnhandledAggregateReceiveHandlerError = 306;
	public static final int kUnhandledAggregateReceiveHandlerError = 307;
	public static final int kDbUnhandledAggregateAddHandlerError = 308;
	public static final int kUnhandledAggregateAddHandlerError = 309;
	public static final int kDbUnhandledAggregateModifyHandlerError = 310;
	public static final int kUnhandledAggregateModifyHandlerError = 311;
	public static final int kDbUnhandledAggregateAddTagError = 312;
	public static final int kUnhandledAggregateAddTagError = 313;
	public static final int kDbUnhandledAggregateBuildResponseError = 314;
	public static final int kUnhandledAggregateBuildResponseError = 315;
	public static final int kDbUnhandledAggregateGetIdentityError = 316;
	public static final int kUnhandledAggregateGetIdentityError = 317;
	/**
	 * Code 318 has no Db-prefixed or Unhandled partner beside it, unlike the pairs around it, so
	 * it stands for a case of its own.
	 */
	public static final int kCantGetIdentityError = 318;
	public static final int kDbUnhandledAggregateAddElementError = 319;
	public static final int kUnhandledAggregateAddElementError = 320;
	public static final int kDbUnhandledAggregateAddOrUpdateElementError = 321;
	public static final int kUnhandledAggregateAddOrUpdateElementError = 322;
	public static final int kDbUnhandledAggregateModifyAggregateError = 323;
	public static final int kUnhandledAggregateModifyAggregateError = 324;
	public static final int kInvAggModReqTrackIdNotFound = 325;
	public static final int kCantAddAggParentNotFound = 326;
	public static final int kInvAggregateAddReqParTrackIdNotFound = 327;
	public static final int kInvAggregateAddReqTrackIdFound = 328;
	public static final int kCantDetermineAggregateContainerType = 329;
	public static final int kCantGetAggregateInGetParentAggregateInfo = 330;
	public static final int kDbInGetParentAggregateInfo = 331;
	public static final int kUnhandledInGetParentAggregateInfo = 332;
	public static final int kInvalidContainerTypeInAddAggregateTag = 333;
	/**
	 * Although its name carries Blt, this value is 334 and sits in the aggregate block, so any
	 * check that files a code by its hundreds puts it with the aggregate errors, not the bulletin
	 * ones at 500.
	 */
	public static final int kInvBltReqUnderModReqActionNotSupported = 334;
	public static final int kInvAggregateDelReqTrackIdNotFound = 335;
	public static final int kDbUnhandledAggregateDeleteHandlerError = 336;
	public static final int kUnhandledAggregateDeleteHandlerError = 337;
	public static final int kDbUnhandledAggregateDelAggregateError = 338;
	public static final int kUnhandledAggregateDelAggregateError = 339;
	public static final int kDbUnhandledAggregateAddChildAggsError = 340;
	public static final int kUnhandledAggregateAddChildAggsError = 341;
	public static final int kDbUnhandledAggregateDelAggSetError = 342;
	public static final int kUnhandledAggregateDelAggSetError = 343;
	/**
	 * Code 344 pairs by name with 333 further up, one for the add-tag step and one for the
	 * delete-set step, but the two are eleven values apart rather than adjacent.
	 */
	public static final int kInvalidContainerTypeInDeleteAggregateSet = 344;
	public static final int kCantGetAggregateInGetBulletinId = 345;
	public static final int kDbUnhandledInGetBulletinId = 346;
	public static final int kUnhandledInGetBulletinId = 347;
	public static final int kCantGetGroupIdInGetGroupId = 348;
	public static final int kDbUnhandledInGetGroupId = 349;
	public static final int kUnhandledInGetGroupId = 350;
	/**
	 * Here the usual order is swapped: the plain code 351 comes before its Db-prefixed partner
	 * 352, and the same holds for 353 and 354, so the Db code cannot be assumed to be the lower of
	 * a pair.
	 */
	public static final int kUnhandledAddSizeToGrpPref = 351;
	public static final int kDbUnhandledAddSizeToGrpPref = 352;
	public static final int kUnhandledGetCurrentSizeError = 353;
	public static final int kDbUnhandledGetCurrentSizeError = 354;
	public static final int kCantGetAggregateInGetBulletinAliasId = 355;
	public static final int kDbUnhandledInGetBulletinAliasId = 356;
	public static final int kUnhandledInGetBulletinAliasId = 357;
	/**
	 * The 358 to 360 group has three codes for one step: a Db-prefixed one, a plain one, and 360
	 * for failing to close resources, which is set apart from the other two by name.
	 */
	public static final int kDbUnhandledIncheckToUpdateBLTAccess = 358;
	public static final int kUnhandledIncheckToUpdateBLTAccess = 359;
	public static final int kDbCantCloseResourcesIncheckToUpdateBLTAccess = 360;
	public static final int kUnhandledInupdateAccessList = 361;
	public static final int kCantGetAccessInaddToAccessList = 362;
	public static final int kEmptyAccessTagInAccessInaddToAccessList = 363;
	public static final int kCantFindElementInaddToAccessList = 364;
	public static final int kDbUnhandledInaddToAccessList = 365;
	/**
	 * Code 366 is the highest aggregate value, so a new aggregate code would take 367, still
	 * within the 300 to 399 range that the heading names.
	 */
	public static final int kUnhandledInaddToAccessList = 366;
	
	//Bulletin Board - 400 - 499
	public static final int kInvBltBrdReqActionNotFound = 400;
	/**
	 * The bulletin board block holds only 400 through 405, in sequence, so values 406 to 499 are
	 * unused by any field.
	 */
	public static final int kInvBltBrdReqActionNotSupported = 401;	
	public static final int kDbUnhandledBltBoardHandlerError = 402;
	public static final int kUnhandledBltBoardHandlerError = 403;
	public static final int kDbCantCloseResourcesInBltBoardHandler = 404;
	public static final int kInvBltBrdReqGrpIdNotFound = 405;
	
	
	//Bulletins - 500 - 599
	public static final int kInvBltReqTrackIdNotFound = 500;
	/**
	 * The bulletin block runs 500 through 518 with no gaps; 500 comes before the action codes 501
	 * and 502, unlike the page block, where the action-not-found code takes the first value.
	 */
	public static final int kInvBltReqActionNotFound = 501;
	public static final int kInvBltReqActionNotSupported = 502;	
	public static final int kDbUnhandledBltHandlerError = 503;
	public static final int kUnhandledBltHandlerError = 504;
	public static final int kInvBltAddReqTrackIdFound = 505;
	public static final int kInvBltAddReqBltAliasNotFound = 506;	
	public static final int kDbUnhandledBulletinAddHandlerError = 507;
	public static final int kUnhandledBulletinAddHandlerError = 508;	
	public static final int kDbUnhandledBulletinAddBulletinError = 509;
	public static final int kUnhandledBulletinAddBulletinError = 510;	
	public static final int kDbUnhandledBulletinDeleteHandlerError = 511;
	public static final int kUnhandledBulletinDeleteHandlerError = 512;	
	public static final int kDbUnhandledInDeletePages = 513;
	public static final int kUnhandledInDeletePages = 514;
	public static final int kCantGetBulletinInDeleteBulletin = 515;
	public static final int kDbUnhandledInDeleteBulletin = 516;
	public static final int kUnhandledInDeleteBulletin = 517;
	/**
	 * Code 518 follows the track-id case at 505 in naming form but tests a group id, and as the
	 * last bulletin value it makes 519 the next free code here.
	 */
	public static final int kInvBltAddReqGroupIdFound = 518;
	
	//Pages - 600 - 699
	public static final int kInvPageReqActionNotFound = 600;
	/**
	 * The page block runs 600 through 631 with no gaps, and its Db-prefixed and plain handler
	 * codes sit side by side as in the aggregate block, for example 607 and 608.
	 */
	public static final int kInvPageRecReqTrackIdNotFound = 601;
	public static final int kInvPageAddReqTrackIdFound = 602;
	public static final int kInvPageAddReqBltIdNotFound = 603;
	public static final int kInvPageAddCantGetBltAliasId = 604;
	public static final int kInvPageAddCantAddPageElement = 605;
	public static final int kInvPageReqActionNotSupported = 606;	
	public static final int kDbUnhandledPageHandlerError = 607;
	public static final int kUnhandledPageHandlerError = 608;
	public static final int kDbUnhandledPageReceiveHandlerError = 609;
	public static final int kUnhandledPageReceiveHandlerError = 610;
	public static final int kDbUnhandledPageAddHandlerError = 611;
	public static final int kUnhandledPageAddHandlerError = 612;
	public static final int kDbUnhandledPageAddPageError = 613;
	public static final int kUnhandledPageAddPageError = 614;
	public static final int kDbUnhandledPageAddPageElementError = 615;
	public static final int kUnhandledPageAddPageElementError = 616;
	public static final int kCantGetAggregateInGetPageId = 617;
	public static final int kDbUnhandledInGetPageId = 618;
	public static final int kUnhandledInGetPageId = 619;
	public static final int kCantGetPageInDeletePage = 620;
	public static final int kDbUnhandledInDeletePage = 621;
	public static final int kUnhandledInDeletePage = 622;
	public static final int kCantGetPageElementInDeletePageElement = 623;
	public static final int kDbUnhandledInDeletePageElement = 624;
	public static final int kUnhandledInDeletePageElement = 625;
	public static final int kDbUnhandledPageDeleteHandlerError = 626;
	public static final int kUnhandledPageDeleteHandlerError = 627;
	/**
	 * Codes 628 and 629 break the Db-then-plain pattern: 628 is an Inv code and 629 is
	 * Db-prefixed, and no plain Unhandled code for the page number follows them.
	 */
	public static final int kInvPageRecPageNumNotFound = 628;
	public static final int kDbUnhandledPageNumNotFound = 629;
	public static final int kDbUnhandledPageHandleModifyError = 630;
	public static final int kUnhandledPageHandleModifyError = 631;
	
	//Odds and Ends - 700 - 799
	public static final int kUnhandledBitmap = 700;
	
	//Errors Specific to the connection protocol - 800 through 899
	public static final int kNoAggregateInReplyError = 801;
	/**
	 * The protocol block starts at 801, so 800 has no field; the codes from 801 to 851 run without
	 * a gap.
	 */
	public static final int kUnknownTagInResponseError = 802;
	public static final int kNoFirstNameInReqError = 803;
	public static final int kNoLastNameInReqError = 804;
	public static final int kNoEmailInReqError = 805;
	public static final int kNoDistTypeInReqError = 806;
	public static final int kNoGenderInReqError = 807;
	public static final int kNoStateInReqError = 808;
	public static final int kNoBirthYearInReqError = 809;
	public static final int kNoUserIdInReqError = 810;
	public static final int kNoPasswordInReqError = 811;
	public static final int kNoGroupIdInReqError = 812;
	/**
	 * Many Db-prefixed missing-field codes sit exactly ten above their plain twins, for example
	 * 803 and 813, 804 and 814, 808 and 818, and 810, 811 and 812 with 820, 821 and 822, so a
	 * lookup by that offset works only for these pairs.
	 */
	public static final int kDbNoFirstNameInReqError = 813;
	public static final int kDbNoLastNameInReqError = 814;
	public static final int kNoEducationInReqError = 815;
	public static final int kNoMaritalInReqError = 816;
	public static final int kNoNumChildrenInReqError = 817;
	public static final int kDbNoStateInReqError = 818;
	public static final int kNoEmployStatusInReqError = 819;
	public static final int kDbNoUserIdInReqError = 820;
	public static final int kDbNoPasswordInReqError = 821;
	public static final int kDbNoGroupIdInReqError = 822;
	public static final int kDbInvPasswordInLogonError = 823;
	public static final int kDbInvOldPasswordInModError = 824;
	public static final int kDbInvUserIdError = 825;
	public static final int kDbInvUserIdDuplicateError = 826;
	public static final int kDbMemberNotFoundError = 827;
	public static final int kDbMemberNotInGroupError = 828;
	public static final int kInvMemberIDNotInGroupError = 829;
	/**
	 * The zip pair breaks the offset of ten: kNoZipInReqError is 830 and its Db-prefixed twin is
	 * 831, only one apart.
	 */
	public static final int kNoZipInReqError = 830;
	public static final int kDbNoZipInReqError = 831;
	public static final int kDbInvMemberInfoInReplyError = 832;
	public static final int kDbInvMemberDirInReplyError = 833;
	public static final int kInvMemLogOnReqActionNotFound = 834;
	public static final int kInvMemLogOnReqActionNotSupported = 835;	
	public static final int kDbUnhandledMemberLogOnHandlerError = 836;
	public static final int kDbCantCloseResourcesInMemberLogonHandler = 837;
	public static final int kInvReqNoMemLogonReqAggFound = 838;
	public static final int kInvMemberReqActionNotFound = 839;
	public static final int kInvMemberReqActionNotSupported = 840;	
	public static final int kUnhandledMemberHandlerError = 841;
	public static final int kInvReqNoMemLogonAggFound = 842;
	public static final int kDbReqAddMemNonUniqueUserName = 843;
	/**
	 * Codes 844 through 851 name further missing request fields but have no Db-prefixed twins, so
	 * a status in this run cannot be mapped to a Db code by offset.
	 */
	public static final int kNoJobInReqError = 844;
	public static final int kNoIncomeRngeInReqError = 845;
	public static final int kNoProvinceInReqError = 846;
	public static final int kNoCountryInReqError = 847;
	public static final int kNoAreaUsedInReqError = 848;
	public static final int kNoHobbiesInReqError = 849;
	public static final int kNoSportsInReqError = 850;
	public static final int kNoOtherInReqError = 851;
	
	//Push Errors 900 - 999
	public static final int kInvMemLogOnPushServerStartErr = 900;
	/**
	 * The push block begins at 900 and runs without a gap to 916; 901 through 903 follow the same
	 * action-then-Db-then-plain order seen in other blocks.
	 */
	public static final int kInvPushReqActionNotSupported = 901;	
	public static final int kDbUnhandledPushHandlerError = 902;
	public static final int kUnhandledPushHandlerError = 903;
	public static final int kUnhandledPushBulletinHandlerError = 904;
	public static final int kDbUnhandledPushBulletinError = 905;
	public static final int kDbCantCloseResourcesInPushBulletinHandler = 906;
	public static final int kUnhandledDeleteInPushMessageHandler = 907;
	public static final int kUnhandledAddInPushMessageHandler = 908;
	public static final int kInvReplyPushNoReplyAggFound = 909;
	public static final int kInvPagePushBltAliasTrackIdNotFound = 910;
	public static final int kInvAggPushBltAliasTrackIdNotFound = 911;
	public static final int kInvModPushBltAliasTrackIdNotFound = 912;
	public static final int kUnhandledModInPushMessageHandler = 913;
	/**
	 * Code 914 is the only push value whose name points at starting a registry rather than at a
	 * message or handler step.
	 */
	public static final int kServerUnableToStartRegistry = 914;
	public static final int kUnhandledMultiGroupPushError = 915;
	public static final int kDbUnhandledMultiGroupPushError = 916;
	
	//Member Errors 1000 and up
	public static final int kInvMemberHandlerReqActionNotFound = 1000;
	/**
	 * Under the member heading the values run from 1000 with no gap to 1066; within that run, 1002
	 * to 1007 and 1030 to 1033 pair each even Db-prefixed code with the odd plain code after it.
	 */
	public static final int kUnhandledMemberHandlerActionError = 1001;
	public static final int kDbUnhandledMemberAddHandlerError = 1002;
	public static final int kUnhandledMemberAddHandlerError = 1003;
	public static final int kDbUnhandledMemberModifyHandlerError = 1004;
	public static final int kUnhandledMemberModifyHandlerError = 1005;
	public static final int kDbUnhandledMemberDeleteHandlerError = 1006;
	public static final int kUnhandledMemberDeleteHandlerError = 1007;
	public static final int kDbNewMemberIdNotFoundError = 1008;		
	
	/**
	 * Codes 1009 to 1021 carry group and logon names but keep the member block's numbering, so a
	 * check by value range alone files them as member errors.
	 */
	public static final int kInvMemLogOnReqGroupIdNotFound = 1009;
	public static final int kDbUnhandledMemberGroupHandlerError = 1010;
	public static final int kDbCantCloseResourcesInMemberGroupHandler = 1011;
	public static final int kInvAddNewGroupReqGroupNameNotFound = 1012;
	public static final int kDbNewGroupNameDupFoundError = 1013;
	public static final int kDbNewGroupIdNotFoundError = 1014;		
	public static final int kUnhandledGroupAddHandlerError = 1015;		
	public static final int kInvMemGroupDelReqGroupIdNotFound = 1016;		
	public static final int kInvMemGroupDelReqNoMemBltsFound = 1017;		
	public static final int kCantGetMemGrpInDeleteMemFromGrp = 1018;		
	public static final int kCantGetGrpInDeleteMemFromGrp = 1019;		
	public static final int kUnhandledGroupDeleteHandlerError = 1020;				
	public static final int kDbUnhandledGroupDeleteHandlerError = 1021;				
	
	/**
	 * Codes 1022 to 1026 cover invitations; more invitation codes sit at 1101 to 1104, so a search
	 * for invitation errors has to cover both ranges.
	 */
	public static final int kInvalidInviteNoActionError = 1022;
	public static final int kInvalidInviteNoGrpIDError = 1023;
	public static final int kInvalidInviteNoGrpNameError = 1024;
	public static final int kInvalidInviteNoRecipients = 1025;
	public static final int kDbUnhandledMemberInvitationHandlerError = 1026;
	
	/**
	 * The two email codes differ only by step, connect at 1027 and write at 1028, and the second
	 * name spells EMail with a capital M.
	 */
	public static final int kEmailFailedToConnectToServerError = 1027;
	public static final int kEMailFailedToWriteToServerError = 1028;
	
	public static final int kDbReqReceiveMemNoMatchingIdFound = 1029;
	public static final int kDbUnhandledMemberReceiveHandlerError = 1030;
	public static final int kUnhandledMemberReceiveHandlerError = 1031;
	
	public static final int kDbUnhandledChangePasswordHandlerError = 1032;
	public static final int kUnhandledChangePasswordHandlerError = 1033;
	
	/**
	 * From 1034 to 1059 every pair keeps the same parity: the Db-prefixed code is even and the
	 * plain code is the odd number just above it, for example 1034 and 1035 or 1058 and 1059.
	 */
	public static final int kDbUnhandledMemberAddMemLogonHandlerError = 1034;
	public static final int kUnhandledMemberAddMemLogonHandlerError = 1035;
	
	public static final int kDbUnhandledMemberAddMemHistoryHandlerError = 1036;
	public static final int kUnhandledMemberAddMemHistoryHandlerError = 1037;

	public static final int kDbUnhandledMemberAddMemAddressHandlerError = 1038;
	public static final int kUnhandledMemberAddMemAddressHandlerError = 1039;
	
	public static final int kDbUnhandledMemberAddComputerUseHandlerError = 1040;
	public static final int kUnhandledMemberAddComputerUseHandlerError = 1041;
	
	public static final int kDbUnhandledMemberAddSportsHandlerError = 1042;
	public static final int kUnhandledMemberAddSportsHandlerError = 1043;
	
	public static final int kDbUnhandledMemberAddHobbiesHandlerError = 1044;
	public static final int kUnhandledMemberAddHobbiesHandlerError = 1045;
	
	public static final int kDbUnhandledMemberAddOtherHandlerError = 1046;
	public static final int kUnhandledMemberAddOtherHandlerError = 1047;
	
	public static final int kDbUnhandledMemberModMemHistoryHandlerError = 1048;
	public static final int kUnhandledMemberModMemHistoryHandlerError = 1049;
	
	public static final int kDbUnhandledMemberModMemAddressHandlerError = 1050;
	public static final int kUnhandledMemberModMemAddressHandlerError = 1051;
	
	public static final int kDbUnhandledMemberModComputerUseHandlerError = 1052;
	public static final int kUnhandledMemberModComputerUseHandlerError = 1053;
	
	public static final int kDbUnhandledMemberModHobbiesHandlerError = 1054;
	public static final int kUnhandledMemberModHobbiesHandlerError = 1055;
	
	public static final int kDbUnhandledMemberModSportsHandlerError = 1056;
	public static final int kUnhandledMemberModSportsHandlerError = 1057;
	
	public static final int kDbUnhandledMemberModOtherHandlerError = 1058;
	public static final int kUnhandledMemberModOtherHandlerError = 1059;

	/**
	 * Code 1060 stands alone with no Db-prefixed partner, and 1061 after it is likewise unpaired.
	 */
	public static final int kUnhandledInisBltBlocked = 1060;

	public static final int kInvMemLogOnAlreadyLoggedOn = 1061;

	/**
	 * Codes 1062 to 1064 repeat the three-code form used at 358 to 360: Db-prefixed, plain, then a
	 * separate code for failing to close resources.
	 */
	public static final int kDbUnhandledUtilitiesMemLogOffError = 1062;	
	public static final int kUnhandledUtilitiesMemLogOffError = 1063;
	public static final int kDbCantCloseResourcesInUtilitiesMemLogOff = 1064;
	
	/**
	 * Code 1066 is the last value in the member run, so the next free member value is 1067; values
	 * from 1067 to 1100 have no field.
	 */
	public static final int kDbUnhandledAdminProcessHandlerGroupError = 1065;
	public static final int kUnhandledAdminProcessHandlerGroupError = 1066;

	/**
	 * These four invitation codes start at 1101, so 1101 divided by 100 gives 11, not 10, and a
	 * check by hundreds would not place them with the member block they follow; they alternate
	 * between a null case and an empty case.
	 */
	public static final int kInvalidInviteNullSenderNameFound = 1101;
	public static final int kInvalidInviteNoSenderNameFound = 1102;
	public static final int kInvalidInviteNullSenderAddressFound = 1103;
	public static final int kInvalidInviteNoSenderAddressFound = 1104;

	//Security Gateway Errors - 1200 through 1299
	public static final int kSecFailedSignFromClient = 1200;
	/**
	 * The security block starts at 1200 and continues to 1228, but value 1229 is given to no field
	 * here.
	 */
	public static final int kSecUnhandledPluginServiceError = 1201;
	public static final int kSecDuplicateSessionForUser = 1202;
	public static final int kSecCannotCreateNewMemberSession = 1203;
	public static final int kUnhandledProcessInitiateLogonMsgError = 1204;
	public static final int kUnhandledProcessNewMemberMsgError = 1205;
	public static final int kUnhandledCreateNewSessionError = 1206;
	public static final int kUnhandledBeginSessionError = 1207;
	public static final int kUnhandledProcessPasswordLogonMsgError = 1208;
	public static final int kValidateLogonSQLError = 1209;
	public static final int kUnhandledValidateLogonError = 1210;
	public static final int kNoRouteToAuthenticationServerError = 1211;
	public static final int kAuthenticationServerConnectError = 1212;
	public static final int kUnhandledPerformLogonError = 1213;
	public static final int kUnhandledPrepareToAddNewMemberError = 1214;
	public static final int kClientProcessDataUnknownMsgIDError = 1215;
	public static final int kClientProcessDataInvalidSignError = 1216;
	public static final int kUnhandledGenerateDESKeyError = 1217;
	public static final int kUnhandledInitiateLogonResponseMsgError = 1218;
	public static final int kUnhandledNewMemberResponseMsgError = 1219;
	public static final int kUnhandledPasswordLogonResponseMsgError = 1220;
	public static final int kUnhandledSendBytesToAuthServerError = 1221;
	public static final int kUnhandledSendInitiateLogonMsgError = 1222;
	public static final int kUnhandledSendNewMemberMsgError = 1223;
	public static final int kUnhandledSendPasswordLogonMsgError = 1224;
	public static final int kUnhandledDHMComputeGxParameterError = 1225;
	public static final int kUnhandledDHMComputeSecretKeyError = 1226;
	public static final int kServerProcessDataInvalidSignError = 1227;
	public static final int kUnhandledSendBytesToClientError = 1228;
	/**
	 * Code 1230 follows 1228 directly, so 1229 is not assigned and any table built from these
	 * fields has no entry for it.
	 */
	public static final int kNewSessionFailedSignError = 1230;
	public static final int kUnhandledSessionServerConstrucError = 1231;
	public static final int kUnhandledSessionConstrucError = 1232;
	public static final int kUnhandledSignRMITokenError = 1233;
	public static final int kUnhandledVerifyRMITokenError = 1234;
	public static final int kVerifyRMITokenSignatureError = 1235;
	public static final int kUnhandledSessionAuthServerError = 1236;
	public static final int kUnhandledProcessVersionInfoMsgError = 1237;
	public static final int kUpdateSignFileNotFoundError = 1238;
	public static final int kUnhandledReadUpdateFileSignError = 1239;
	public static final int kVersionUpdateInfoBadURLError = 1240;
	public static final int kSignObjectSignatureError = 1241;
	public static final int kUnhandledSignObjectError = 1242;
	public static final int kUnhandledProcessChangeLoggingMsgError = 1243;
	public static final int kConnectAuthenticateFailedError = 1244;
	public static final int kChannelReqAuthenticateFailedError = 1245;
	public static final int kCurrentSessionNotFoundError = 1246;
	/**
	 * Value 1247 is skipped before 1248, and the space before the semicolon here does not change
	 * the constant.
	 */
	public static final int kVersionUpdateInfoUnknownBrand = 1248 ;
	public static final int kUnhandledProcessHealthCheckMsgError = 1249; 
        public static final int kUnhandledCheckSessionHealthError = 1250; 
	/**
	 * Code 1252 follows 1250, leaving 1251 unassigned; the run then continues without a gap to
	 * 1257.
	 */
	public static final int kSaveAuthStorageSQLException = 1252;
	public static final int kUnhandledSaveAuthStorageError = 1253;
	public static final int kNoAuthStorageRecordError = 1254;
	public static final int kRetrieveAuthStorageSQLException = 1255;
	public static final int kUnhandledRetrieveAuthStorageError = 1256;
	/**
	 * Code 1257 is the highest security value, so a new security code would take 1258, still
	 * inside the 1200 to 1299 range its heading names.
	 */
	public static final int kGenerateDESKeyFailedConnectionError = 1257;
	//Statistics Gathering Server Errors - 1300 through 1399 
	public static final int kUnhandledStatServProcessSocketFailure = 1300;
	/**
	 * The stat server codes are 1300 through 1303, and the collector codes that follow keep
	 * counting in the same hundred rather than starting a new block.
	 */
	public static final int kStatServProcessSocketIOException = 1301;
	public static final int kStatServProcessSocketTimeout = 1302;
	public static final int kUnhandledStatCollProcessSocketFailure = 1303;

	//Stat Collector
	public static final int kUnhandledStatCollLogFileCreateError = 1304;
	/**
	 * The collector values 1304 to 1306 continue straight on from 1303, so the next free value in
	 * this hundred is 1307.
	 */
	public static final int kUnhandledStatCollSaveStatusError = 1305;
	public static final int kUnhandledStatCollWriteToLogError = 1306;

	/**
	 * Code 1400 is the only field in the 1400s and has no heading comment of its own, so a check
	 * by hundreds gives it a block to itself.
	 */
	public static final int kCantGetanAdinAdHandlerGetAd = 1400;

        //Session Server Errors - 1500 and up
        public static final int kSendSessionMessageException = 1500;
        /**
         * The session block starts at 1500 and runs without a gap to 1515; most of its names pair
         * one Send operation with one code.
         */
        public static final int kSessionResponseIsThrowable = 1501;
        public static final int kUnhandledSendBroadcastBasicError = 1502;
        public static final int kUnhandledSendBroadcastNoSendError = 1503;
        public static final int kUnhandledSendBroadcastOMPNoSendError = 1504;
        public static final int kUnhandledSendGetCipherKeyError = 1505;
        public static final int kUnhandledSendGetClientPubKeyError = 1506;
        public static final int kUnhandledSendGetPluginInfoError = 1507;
        public static final int kUnhandledSendGetSessionCountError = 1508;
        public static final int kUnhandledSendKillFromServerError = 1509;
        public static final int kUnhandledSendNewSessionError = 1510;
        public static final int kUnhandledSendNumInChannelError = 1511;
        public static final int kUnhandledSendNumInChannelByMemError = 1512;
        public static final int kUnhandledSendSetDebugOutError = 1513;
        public static final int kUnhandledSendSetErrorOutError = 1514;
        /**
         * Code 1515 is the highest value in the class, so under the session heading's 1500-and-up
         * range a new code would take 1516.
         */
        public static final int kUnhandledStartSessionCommError = 1515;

}
