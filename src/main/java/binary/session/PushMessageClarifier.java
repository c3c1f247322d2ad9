package binary.session;

import binary.exceptions.BinLabErrors;
import binary.exceptions.BinLabException;
import binary.message.Aggregate;
import binary.message.Message;
import binary.message.TagTypes;

/**
	* This class deciphers the messages that come back from callbacks.
	*/
public class PushMessageClarifier{
	PushMessageClarifier(){
	}

	/**
		* returns the flag that corresponds to the action code, or -1 if the
		* message holds no valid action.
		* <CALLBACK ID="CBOMP">
		*   <BLT ACTION="0">
		*		<CBOMPINVITE MEMBERID="..."/> <!-- or other OMPService tag-->
		*	</BLT>
		* </CALLBACK>
		*/
	public int getActionFlag(Message m){
		try {
			TagTypes tt = m.getChild(); //the CALLBACK
			Aggregate a;
			int val;
			if (tt == null)
				throw new BinLabException("Invalid PUSH ACTION request, no request child aggregate found.", BinLabErrors.kInvBltReqActionNotFound);

			// Skips leading non-aggregate children; running out of children before an aggregate
			// throws, which becomes a -1 return.
			while(true){
				if (tt.isAggregate()){
					break;
				}
				tt = tt.getNext();
				if (tt == null)
					throw new BinLabException("Invalid PUSH ACTION, front aggregate not found.", BinLabErrors.kInvBltReqActionNotFound);
			}
			a = (Aggregate)tt;
			// only the first aggregate is considered; it has to be the BLT
			if (!a.getTag().equalsIgnoreCase("BLT"))
				return -1;
			val = a.get("ACTION").getInt();
			// An ACTION of -1 counts as absent, so a stored -1 and a missing action both yield -1.
			if (val == -1)
				throw new BinLabException("Invalid PUSH ACTION request, action not found.", BinLabErrors.kInvBltReqActionNotFound);
				
			return val;
		} catch (BinLabException ble) {
			return -1;
		}
	}

}
