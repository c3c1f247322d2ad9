package hal.math;

import java.io.Serializable;
import java.util.Random;

public class Bignum implements Serializable
{
static final boolean SHIFTDIVUP = false;
static final int NBITS=31;
static final int BITMASK=0x7fffffff;


int[] digits;        // [0..BITMASK], least significant digit first
int len;             // no. of digits used
int words;           // allocated size of digits[]
boolean neg;         // negative?

public Bignum () {words=2; digits=new int[words]; len=1;}
public Bignum (int n) {words=2; digits=new int[words]; len=1; neg=(n<0); if(neg)digits[0]=-n; else digits[0]=n;}
public Bignum (int[] digits) { len=digits.length; words=len+1; this.digits=new int[words]; for(int i=0;i<len;i++) this.digits[i]=digits[i]&BITMASK;}
Bignum (int n, int words) { this.words=words; digits=new int[this.words]; len=1; neg=(n<0); if(neg)digits[0]=-n; else digits[0]=n;}
public Bignum (Bignum b) {copy(b);}

protected void resize (int newsize) {
  int[] a=new int[newsize];
  int sz=Math.min(words,newsize);
  for(int i=0;i<sz;i++)a[i]=digits[i];
  digits=a;
  words=newsize;}

protected void minsize (int minsize) {if(minsize>words) resize(minsize);}

public Bignum copy (Bignum b) {
  words=b.len+1;
  digits=new int[words];
  System.arraycopy(b.digits,0,digits,0,b.len);
  len=b.len;
  neg=b.neg;
  return this;}

//random bignum from 0 to 2^bits-1
public static Bignum random(int bits, Random r)
{
 // Digits needed, rounded up: 40 bits give 2 digits with 9 bits in the top one.
 int words=(bits-1)/NBITS +1;
 int lastbits=bits % NBITS;
 // An exact multiple of 31 bits keeps the whole top digit.
 if((lastbits==0)&&(bits>0)) lastbits=NBITS;
 Bignum rr=new Bignum(0,words);
 for(int i=0;i<words;i++)
 {
    int n = r.nextInt() & BITMASK;
    rr.digits[i]=n;
 }
 rr.digits[words-1]&=((1<<lastbits)-1);
 int i;
 // Drop high zero digits but keep at least one.
 for(i=words-1;(i>0)&&(rr.digits[i]==0);i--);
 rr.len=(i+1);
 return rr;
}

/**
 * Bits of the top digit plus 31 per lower digit: len 2 with top digit 5 gives 34; zero gives 0.
 */
public int countbits () {return _cbits(digits[len-1])+NBITS*(len-1);}

static String tohex(int N, boolean skip_leading)
{
  StringBuffer buff=new StringBuffer(8);
  char[] hex={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
  int n;
  for(int i=3; i>=0;i--)
  {
     n=N>>(8*i);
     int big=(n>>4)&15;
     if((big!=0)||(!skip_leading))
     {
       buff.append(hex[big]);
       skip_leading=false;
     }
     int small=(n&15);
     // The last nibble is always printed, so 0 gives "0".
     if((small!=0)||(!skip_leading)||(i==0))
     {
       buff.append(hex[small]);
       skip_leading=false;
     }
  }
  return new String(buff);
}

public void dump (String prefix)
{
  System.out.println(prefix+";len="+len
                          +",words="+words
                          +"(="+digits.length+")"
                          +" bits="+countbits());
  if (neg) System.out.print("  -0x"); else System.out.print("  0x");
  for(int i=len-1;i>=0;i--)
  {
   // Only the top digit drops leading zeros; each digit shows its own 31 bits, separated by ';'.
   String s = tohex(digits[i], i==len-1);
   System.out.print(s+((i==0)? "" :";"));
  }
  System.out.println();
}
public int intValue () {if(neg) return -digits[0]; else return digits[0];}
public int lsw () {return digits[0];}
public boolean even () { if((digits[0]&1)!=0) return false; else return true;}
public boolean odd () { if((digits[0]&1)==0) return false; else return true;}
public boolean zero () {if((len==1)&&(digits[0]==0)) return true; else return false;}

//output the little-endian integer as big-endian string
public String toString (int base)
{
  StringBuffer buff=new StringBuffer();
  Bignum N=new Bignum(this);
  Bignum B=new Bignum(base);
  Bignum R;
  // A do-while, so zero still yields the digit "0".
  do
  {
   R=new Bignum();
   N=div2(N, B, R);
   int v=R.lsw();
   char c=(char)((v>9)? ('a'+v-10) : ('0'+v));
   buff.insert(0, c);
  }
  while(!N.zero());
  if(base==16)
  {
   buff.insert(0,"0x");
  }
  String s;
  // A negative zero prints with no sign.
  if(neg&&!zero()) s="-"; else s="";
  return new String(s+buff.toString());
}
public String toString () {return toString(10);}

//add b into this number.
public Bignum addeq (Bignum b)
{
   // Mixed signs: flip own sign, subtract, flip back; -5 plus 3 becomes 5-3=2, then -2.
   if(neg ^b.neg)
   {
       neg= !neg;
       subeq(b);
       neg= !neg;
       return this;
   }
   else
   {
       int max=Math.max(len,b.len);
       minsize(max+1);
       len=_add(digits, digits, max, b.digits, b.len);
       return this;
   }
}
//subtract b from this number.
public Bignum subeq (Bignum b)
{
  if(neg ^b.neg)
  {
     neg= !neg;
     addeq(b);
     neg= !neg;
     return this;
  }
  else
  {
     // When |this| < |b|, b - this is written into own digits and the sign flips.
     if(acmp2(this,b)<0)
     {
       minsize(b.len+1);
       len=_sub(digits, b.digits, b.len, digits, len);
       neg= !neg;
     }
     else
     {
       len=_sub(digits, digits, len, b.digits, b.len);
     }
     return this;
  }
}

//multiply this number by b in place.
public Bignum muleq (Bignum b)
{
  if(this == b || cmp2(this,b)==0)
    return mulsqeq();
  else
  {
    int words2=len+b.len;
    Bignum B=new Bignum(this);
    words=words2+1;
    // A fresh array is zero, as _mul requires, and holds len+b.len digits.
    int[] digits2=new int[words];
    len=_mul(digits2,B.digits,B.len,b.digits,b.len);
    digits=digits2;
    neg^=b.neg;
    return this;
  }
}

//square this number in place.
public Bignum mulsqeq ()
{
  int words2=2*len;
  Bignum B=new Bignum(this);
  words=words2+1;
  int[] digits2=new int[words];
  len=_mulsq(digits2,B.digits,B.len);
  digits=digits2;
  neg=false;
  return this;
}

//divide this by b, keeping the whole-number portion of the quotient.
//the remainder is not available.
public Bignum diveq (Bignum b)
{
  if(acmp2(this,b)<0)
  {
    copy(new Bignum(0));
    return this;
  }
  Bignum quotient=new Bignum(0,len-b.len+1);
  quotient.neg=neg^b.neg;
  if(b.len==1)
  {
    quotient.len=_sdiv(quotient.digits,digits,len,b.digits[0],digits);
    copy(quotient);
    return this;
  }
  else
  {
    int[] lenptr=new int[1];
    lenptr[0]=len;
    // _div may need one digit above the numerator for normalization.
    minsize(len+1);
    quotient.len=_div(quotient.digits, digits, lenptr, b.digits, b.len);
    copy(quotient);
    return this;
  }
}

//divide this by b, keeping only the remainder.
public Bignum modeq (Bignum b)
{
  if(acmp2(this,b)<0)
  {
    return this;
  }
  Bignum quotient=new Bignum(0,len-b.len+1);
  if(b.len==1)
  {
    _sdiv(quotient.digits,digits,len,b.digits[0],digits);
    // The one-digit remainder is in digits[0]; it keeps this number's sign.
    for(int i=1;i<len;i++) digits[i]=0;
    len=1;
    return this;
  }
  else
  {
    int[] lenptr=new int[1];
    lenptr[0]=len;
    minsize(len+1);
    _div(quotient.digits, digits, lenptr, b.digits, b.len);
    len=lenptr[0];
    return this;
  }
}

public Bignum rshifteq (int b)
{
  int wholewords=b/NBITS;
  int remainingbits=b % NBITS;
  // Shifting out every digit gives 0; the sign of a nonzero value is kept.
  if(wholewords>=len) return copy(new Bignum(0));
  //shift wholewords words down, then the remaining bits.
  System.arraycopy(digits,wholewords,digits,0,len-wholewords);
  for(int i=len-wholewords;i<len;i++) digits[i]=0;
  len=len-wholewords;
  _rshift2(digits,digits,len,remainingbits);
  // The bit shift can empty only the top digit.
  if((len>1)&&(digits[len-1]==0)) len--;
  return this;
}

public Bignum lshifteq (int b)
{
  int wholewords=b/NBITS;
  int remainingbits=b % NBITS;
  if(zero()) return this;
  //shift wholewords words up, then the remaining bits.
  minsize(len+wholewords+1);
  len = len+wholewords;
  int[] newdigits;
  // Without a whole-word move the digits shift in place.
  if (wholewords==0) newdigits=digits;
  else
  {
    // The new array's low wholewords digits are zero; _lshift2 writes the shifted result back into
    // digits.
    newdigits=new int[len];
    System.arraycopy(digits,0,newdigits,wholewords,len-wholewords);
  }
  _lshift2(digits,newdigits,len,remainingbits);
  if(digits[len]!=0) len++;
  return this;
}

public static Bignum add2 (Bignum lh, Bignum rh)
{
  if(lh.neg^rh.neg)
  {
    // lh's sign is flipped only for the call and restored before returning.
    lh.neg= !lh.neg;
    Bignum r=sub2(lh,rh);
    lh.neg= !lh.neg;
    r.neg= !r.neg;
    return r;
  }
  else
  {
    Bignum r;
    if(lh.len<rh.len)
    {
      r=new Bignum(0, rh.len+1);
      r.len=_add(r.digits, rh.digits, rh.len, lh.digits, lh.len);
    }
    else
    {
      r=new Bignum(0, lh.len+1);
      r.len=_add(r.digits, lh.digits, lh.len, rh.digits, rh.len);
    }
    r.neg=lh.neg;
    return r;
  }
}

public static Bignum sub2 (Bignum lh, Bignum rh)
{
  if(lh.neg^rh.neg)
  {
    lh.neg= !lh.neg;
    Bignum r=add2(lh,rh);
    lh.neg= !lh.neg;
    r.neg= !r.neg;
    return r;
  }
  else
  {
    Bignum r;
    if(acmp2(lh,rh)<0)
    {
      r=new Bignum(0, rh.len);
      r.len=_sub(r.digits, rh.digits, rh.len, lh.digits, lh.len);
      r.neg= !lh.neg;
    }
    else
    {
      r=new Bignum(0, lh.len);
      r.len=_sub(r.digits, lh.digits, lh.len, rh.digits, rh.len);
      r.neg=lh.neg;
    }
    return r;
  }
}

public static Bignum mul2 (Bignum lh, Bignum rh)
{
  if(lh == rh || cmp2(lh,rh)==0)
    return mulsq2(lh);
  else
  {
  Bignum r=new Bignum(0, lh.len+rh.len);
  r.len=_mul(r.digits,lh.digits,lh.len,rh.digits,rh.len);
  r.neg=lh.neg^rh.neg;
  return r;
  }
}

public static Bignum mulsq2 (Bignum lh)
{
  Bignum r=new Bignum(0, 2*lh.len);
  r.len=_mulsq(r.digits,lh.digits,lh.len);
  return r;
}

// divides lh by rh, returning the whole-number portion of the quotient.  If
// optional third arg is non-null, it stores the remainder into there.
public static Bignum div2 (Bignum lh, Bignum rh, Bignum remptr)
{
  // The remainder starts as a copy of lh and keeps its sign; when |lh| < |rh| it is lh itself and
  // the quotient is 0.
  if(remptr==null) remptr=new Bignum(lh);
  else remptr.copy(lh);
  Bignum quotient;
/* optimize out case where lh<rh*/
  if(acmp2(lh,rh)<0)
  {
    quotient=new Bignum(0);
    return quotient;
  }
  quotient=new Bignum(0, lh.len-rh.len+1);
  if(rh.len==1)
  {
    quotient.len=_sdiv(quotient.digits,lh.digits,lh.len,rh.digits[0],remptr.digits);
    for(int i=1;i<remptr.len;i++) remptr.digits[i]=0;
    remptr.len=1;
    quotient.neg=lh.neg^rh.neg;
    return quotient;
  }
  else
  {
    remptr.minsize(remptr.len+1);
    int[] len=new int[1];
    len[0]=remptr.len;
    remptr.minsize(remptr.len+1);
    quotient.len=_div(quotient.digits,remptr.digits,len,rh.digits,rh.len);
    quotient.neg=lh.neg^rh.neg;
    remptr.len=len[0];
    return quotient;
  }
}


//compare the absolute values of two Bignums.
public static int acmp2(Bignum a, Bignum b)
{
  // Comparing lengths first relies on there being no high zero digits.
  if(a.len>b.len) return 1;
  if(a.len<b.len) return -1;
  for(int i=a.len-1;i>=0;i--)
  {
    if(a.digits[i]>b.digits[i]) return 1;
    if(a.digits[i]<b.digits[i]) return -1;
  }
  return 0;
}

//compare the values of two Bignums.
public static int cmp2(Bignum a, Bignum b)
{
  // A negative flag on zero is ignored.
  if(a.neg&&!a.zero())
  {
   if(b.neg&&!b.zero())
   {
     return acmp2(b,a);
   }
   else return -1;
  }
  else
  {
   if(b.neg&&!b.zero())
   {
     return 1;
   }
   else return acmp2(a,b);
  }
}

/* equivalent to dividing by 2^bits. */
public static Bignum rshift2 (Bignum lh, int bits)
{
  int wholewords=bits/NBITS;
  int remainingbits=bits % NBITS;
  if(wholewords>=lh.len) return new Bignum(0);
  Bignum result=new Bignum(0,lh.len-wholewords);
  System.arraycopy(lh.digits,wholewords,result.digits,0,lh.len-wholewords);
  result.len=lh.len-wholewords;
  _rshift2(result.digits,result.digits,result.len,remainingbits);
  if((result.len>1)&&(result.digits[result.len-1]==0)) result.len--;
  return result;
}

/* equivalent to multiplying by 2^bits. */
public static Bignum lshift2 (Bignum lh, int bits)
{
  int wholewords=bits/NBITS;
  int remainingbits=bits % NBITS;
  if(lh.zero()) return new Bignum(0);
  Bignum result=new Bignum(0,lh.len+wholewords+1);
  System.arraycopy(lh.digits,0,result.digits,wholewords,lh.len);
  result.len = lh.len+wholewords;
  _lshift2(result.digits,result.digits,result.len,remainingbits);
  if(result.digits[result.len]!=0) result.len++;
  return result;
}



/* N-th power of 2 */
public static Bignum pow2 (int pw)
{
int wholewords, remainingbits;
Bignum b;

  // pw=40 gives 2 digits with bit 9 set in the top one.
  wholewords = (pw)/NBITS+1;
  remainingbits=pw%NBITS;
  b=new Bignum(0, wholewords+1);
  b.len=wholewords;
  b.digits[wholewords-1]=(1<<remainingbits);
  return b;
}



//a to the power b, modulo c
public static Bignum modexp2 (Bignum a, Bignum b, Bignum c)
{
Bignum result = new Bignum(1);
int bits = b.countbits();
int d = bits-1;
int shiftamt = d % NBITS;
int currword = d/NBITS;
// Left-to-right square and multiply from the top set bit of b: 34 bits give d=33, word 1, bit 2.
int mask = 1<<shiftamt;
  for(; currword>=0; ) {
    result = mul2(result,result);
    // div2 first copies lh into the remainder, so passing result as both would read a cleared
    // array; hence the copy.
    div2(new Bignum(result),c,result);
    if((b.digits[currword] & mask) != 0) {
      result = mul2(result,a);
      div2(new Bignum(result),c,result);
    }
    mask = mask >>> 1 ;
    // After bit 0 of a word, continue at bit 30 of the next lower word.
    if(mask ==0) {currword--; mask = 1<<(NBITS-1); }
  }
  return result;
}

//a^b mod c, reusing preallocated work buffers
public static Bignum modexp2a (Bignum a, Bignum b, Bignum c)
{
// r stays below c, so its square fits in 2*c.len digits plus the slot _div needs; q holds at most
// c.len+1 quotient digits.
Bignum result = new Bignum(1,2*c.len+1), q = new Bignum(0,c.len+1), r;
int bits = b.countbits();
int d = bits-1;
int shiftamt = d % NBITS;
int currword = d/NBITS;
int mask = 1<<shiftamt;
int[] pd = new int[1];

  r = new Bignum(1,c.len+1);
  for(; currword>=0; ) {
    // _mulsq and _mul add into result, so it is cleared every step.
    for(int i=0;i<2*c.len;i++) result.digits[i]=0;
    result.len=_mulsq(result.digits,r.digits,r.len);
    pd[0]=result.len;
    _div(q.digits,result.digits,pd,c.digits,c.len);
    // After _div, result holds the remainder mod c, which becomes the new r.
    System.arraycopy(result.digits,0,r.digits,0,pd[0]);
    r.len=pd[0];
    if((b.digits[currword] & mask) != 0) {
      for(int i=0;i<2*c.len;i++) result.digits[i]=0;
      // a must have no more digits than c for this product to fit the cleared digits.
      result.len=_mul(result.digits,r.digits,r.len,a.digits,a.len);
      pd[0]=result.len;
      _div(q.digits,result.digits,pd,c.digits,c.len);
      System.arraycopy(result.digits,0,r.digits,0,pd[0]);
      r.len=pd[0];
      }
    mask = mask >>> 1 ;
    if(mask ==0) {currword--; mask = 1<<(NBITS-1); }
  }
  return r;
}

//raise a to power b.  b can be 0.
public static Bignum exp2 (Bignum a, Bignum b)
{
Bignum result = new Bignum(1);
int bits = b.countbits();
int d = bits-1;
int shiftamt = d % NBITS;
int currword = d/NBITS;
// For b = 0, d is -1, so currword is 0 and mask is 1<<-1, the sign bit, which no 31-bit digit has;
// the loop only squares 1 and returns 1.
int mask = 1<<shiftamt;
  for(; currword>=0; ) {
    result.muleq(result);
    if((b.digits[currword] & mask) != 0) {
      result.muleq(a);
    }
    mask = mask >>> 1 ;
    if(mask ==0) {currword--; mask = 1<<(NBITS-1); }
  }
  return result;
}

public static Bignum gcd2 (Bignum a, Bignum b)
{
Bignum big, small,rem;

  if (cmp2(a,b) > 0) { big = a; small = b; }
  else { big = b; small = a; }
  // Euclid: replace (big, small) by (small, big mod small) until the remainder is 0.
  for(; small.len!=1 || small.digits[0]!=0; ) {
   rem = new Bignum();
   div2(big,small,rem);
   big = small;
   small = rem;
  }
  return big;
}

/* Extended euclidean algorithm: returns the inverse of a modulo modulus. */
public static Bignum inv2 (Bignum a, Bignum modulus)
{
Bignum mmx, mms, mdq;
Bignum prev_mmx, cur_mmx;
Bignum prev_mms, cur_mms;
Bignum next_mmx, next_mms;
Bignum rem, temp;

  mmx = new Bignum(1);
  mms= new Bignum(0);
  cur_mmx = a;

  prev_mmx= new Bignum(0);
  prev_mms= new Bignum(1);

  // The result is an inverse only when gcd(a, modulus) is 1.
  for(cur_mms=modulus; cur_mms.len!=1 || cur_mms.digits[0]!=0; cur_mms=rem) {
    rem = new Bignum();
    mdq = div2(cur_mmx,cur_mms,rem);
    temp = mul2(mdq,prev_mms);
    next_mms = sub2(mms,temp);
    temp = mul2(mdq,prev_mmx);
    next_mmx = sub2(mmx,temp);

    mmx = prev_mmx;
    mms = prev_mms;
    cur_mmx = cur_mms;
    prev_mmx = next_mmx;
    prev_mms = next_mms;
  }
  //mmx is the coefficient of a
  if(mmx.neg) mmx.addeq(modulus);
  return mmx;
}



/* accumulate the sum of word vectors a and b into result, returning the
     length of the accumulated sum.  The sum is
     little-endian, ie the least significant digit is in the first array
     element.*/

static int _add (int[] result, int[] a, int alen, int[] b, int blen)
{
int i,j;
boolean carry=false,newcarry;
int d1;
int r;

  // Callers pass alen >= blen and a result with alen+1 digits; the top one is written only on a
  // final carry.
  r=alen+1;
  for(i=0;i<blen;i++) {
    // The int sum can reach 2^32-1 and spill into the sign bit; masking still leaves the correct
    // low 31 bits.
    d1 = b[i]+a[i]+ (carry ? 1 : 0);
    d1=d1&BITMASK;
    // The 31-bit sum wrapped if it fell below a[i], or equals a[i] with a carry in (b[i] was
    // BITMASK).
    newcarry=(d1==a[i])&&carry || d1<a[i];
    carry=newcarry;
    result[i] = d1;
  }
  for(j=i;j<alen;j++) {
    d1 = a[j]+ (carry ? 1 : 0);
    d1=d1&BITMASK;
    newcarry=carry&&(d1==0);
    carry=newcarry;
    result[j] = d1;
  }
  if(carry) {
    result[j]=1;
    return(r);
  }
  else return(r-1);
}



/* Accumulate the difference of word vectors a and b into
     result, returning the length of the accumulated difference.  The
      difference is little-endian,
     ie the least significant digit is in the first array element.*/

static int _sub (int[] result, int[] a, int alen, int[] b, int blen)
{
int i,j;
boolean borrow=false, newborrow;
int d1,d2;
int r;

  // Callers order the operands so a is at least b in magnitude; no final borrow is kept.
  for(i=0;i<blen;i++) {
    d1 = a[i]; d2=b[i];
    d1 = d1-d2-(borrow ? 1 : 0);
    d1=d1&BITMASK;
    // A borrow occurs when a[i] < b[i], or they are equal and a borrow came in.
    newborrow=(a[i]==b[i])&&borrow || (a[i]<b[i]);
    borrow=newborrow;
    result[i]= d1;
  }
  for(j=i;j<alen;j++) {
    d1 = a[j];
    d1 = d1-(borrow ? 1 : 0);
    d1=d1&BITMASK;
    newborrow=borrow&&(a[j]==0);
    borrow=newborrow;
    result[j]= d1;
  }
  // Trim high zero digits but keep at least one.
  for(i=j;(i>1)&&(result[i-1]==0);i--);
  r=i;
  return r;
}

/* Take two arrays of digits in little-endian order, and multiply them,
    yielding an array in little-endian order who's length is returned.
    result must be zeroed beforehand.
    */
static int _mul (int[] result, int[] a, int alen, int[] b,  int blen)
{
  int i,j;
  long product;
  long carry;    // needs double a digit to hold overflow
  long TB;
  int rlen;

    rlen = alen+blen;
    for(i=0;i<blen;i++) {
      j = i;               //j=index into result
      carry = 0;
      TB=b[i];
      for(int k=0;k<alen;k++,j++) {
        // Worst case is (2^31-1)^2 + 2(2^31-1) = 2^62-1, which fits in a long.
        product = result[j]+(a[k]*TB+carry);
        carry = product>>>NBITS;
        result[j] = ((int)product)  & BITMASK;
       }
     if(carry!=0) {
       // Position i+alen has not been written by an earlier row, so the carry is stored rather
       // than added.
       result[j] = (int)carry;
     }
   }
   // now shorten it if it's unneeded
   while((rlen>1)&&(result[rlen-1]==0)) rlen--;
   return rlen;
}



/* Take an array of digits in little-endian order, and multiply it by itself,
    yielding an array in little-endian order who's length is returned.*/
static int _mulsq (int[] result, int[] a, int n)
{
  int i,j;
  long product,d1,d2;
  long carry;

    int as = n*2;
    for(i=0;i<n;i++) {
      d2 = a[i];
      // result must be zeroed before the call, since diagonal and cross terms are added into it.
      product = result[i*2]+d2*d2;
      carry=product>>>NBITS;
      result[i*2]=((int)product&BITMASK);
      for(j=i+1;j<n;j++) {
        d1 = a[j];
        // Each cross product a[i]*a[j] occurs twice in the square, hence the doubling; the sum
        // stays below 2^63.
        product = result[j+i]+(d2*d1*2+carry);
        carry=product>>>NBITS;
        result[j+i]=((int)product&BITMASK);
        }
      if(carry!=0) {
        product = result[j+i]+carry;
        result[j+i]=((int)product&BITMASK);
        carry=product>>>NBITS;
        if(carry!=0) result[j+i+1]=(int)carry;
        }

    }
    // now shorten it if it's unneeded
    if((result)[as-1]==0) as--;
    return as;
}

//shift the n digits of in left by count bits into out; overflow goes to out[n]
static void _lshift2 (int[] out, int[] in, int n, int count)
{
 int i;
  int c1=0;
  for(i=0;i<n;i++) {
    int d1=in[i];
    ((out)[i])=(d1<<count| c1)&BITMASK;
    c1=d1>>>((NBITS-count));
    }
  if(c1!=0) out[n]=c1;
}

//shift the n digits of in right by count bits into out.
static void _rshift2 (int[] out, int[] in, int n, int count)
{
 int i;
  int c1=0;
  for(i=n-1;i>=0;i--) {
    int d1=in[i];
    out[i]=((d1>>>count) | c1);
    // With count 0 this masks to 0, so no bits cross digits; working downward allows in-place
    // shifting.
    c1=(d1<<(NBITS-count))&BITMASK;
    }
}


/* number of significant bits in a digit. */
static int _cbits (int a)
{
   int t=a;
   int i=0;
   while(t!=0) {
     t=t>>>1;
     i=i+1;
     }
    return i;
}

/* Take two arrays of digits in little-endian order, and divide them,
    yielding an array in little-endian order of digits in the quotient,
    and overwriting the numerator with the remainder, whose length is
    returned in num_len[0].  The quotient's length is returned, so you
    should already have allocated enough space for it.  */

static int _div (int[] quotient, int[] numerator, int[] num_len, int[] denominator, int den_len)
{
  long dlow;          //two-digit partial numerator
  int marker=den_len-1,k;
  int den1, den2;
  int bits1, bits2;
  int num_len2;
  int[] normden;
  int j;
  int qhat;
  int temp;
  int back_stop;

  // Normalization: a top denominator digit of 5 has 3 bits, so both operands shift left by 28
  // bits.
  bits2=_cbits(denominator[marker]);
  num_len2=num_len[0];
  bits1=NBITS-bits2;
  if(bits1!=0) {
    /* Normalize, so that the high digit of the denominator has its
      top bit set; the numerator is shifted by the same amount. */
    normden = new int[den_len];
    _lshift2(normden,denominator, den_len, bits1);
    denominator = normden;
    _lshift2(numerator, numerator, num_len2, bits1);
    if(numerator[num_len2]!=0) {
      num_len2++;
    }
  }
  // If the top numerator digit is not below the top denominator digit, one more zero digit is
  // counted above it so the first quotient digit has two numerator digits to estimate from;
  // callers must leave that slot.
  if(numerator[num_len2-1]>=denominator[den_len-1]) num_len2++;
  // Number of quotient digits, which is also returned as the quotient length.
  back_stop=num_len2-den_len;
  den1=denominator[marker];
  den2=denominator[marker-1];
  for(j=back_stop-1;j>=0;j--) {
    int top=numerator[j+den_len];
    // estimate the quotient digit from the top digits
    if(top!=den1) {
      dlow=((long)top<<NBITS)|numerator[j+marker];
      qhat=(int)(dlow/den1);
      dlow=((dlow-(long)qhat*den1)<<NBITS)|numerator[j+marker-1];
      // The second denominator digit lowers the estimate until it no longer exceeds the top three
      // numerator digits.
      while((long)den2*qhat>dlow) {
        qhat--;
        dlow+=(long)den1<<NBITS;
      }
    }
    else {
        // When the top digits match, the two-digit estimate would reach 2^31, so the digit is
        // capped at the largest value.
        qhat = BITMASK;
    }
     /* subtract qhat*denominator from the numerator at offset j. */
    int carry=0;
    for(k=0;k<den_len;k++) {
      long ip=(long)denominator[k]*qhat+carry;
      carry=(int)(ip>>>NBITS);
      int pp=(int)ip&BITMASK;
      int m=numerator[k+j];
      // The borrow from this digit is folded into the carry taken from the next one.
      if(pp>m) carry++;
      numerator[k+j]=(m-pp)&BITMASK;
    }
    int high=numerator[k+j];
    numerator[k+j]=(high-carry)&BITMASK;
    quotient[j]=qhat;

    /* the estimate was one too big: add the denominator back. */
    if(carry > high) {
      quotient[j]=(qhat-1)&BITMASK;
      boolean addcarry=false;
      for(k=0;k<den_len;k++) {
        int m=numerator[k+j];
        temp = (denominator[k]+m+(addcarry ? 1 : 0))&BITMASK;
        addcarry=(temp==m)&&addcarry || temp<m;
        numerator[k+j] = temp;
      }
      if(addcarry) numerator[k+j]=(numerator[k+j]+1)&BITMASK;
    }
  }

  //undo the normalization of the remainder
  if(bits1!=0)
   {
   // The remainder was computed on shifted operands, so it is shifted back by bits1.
   _rshift2(numerator, numerator, num_len2, bits1);
   }
  /* run down, checking for high zeros */
  for(j=num_len2-1;(j>0)&&(numerator[j]==0);j--);
  num_len[0]=j+1;
  return back_stop;
}

/* Take an array of digits in little-endian order, and divide it
    by a single digit, yielding the quotient and a one-digit remainder.*/

static int _sdiv (int[] quotient, int[] numerator, int num_len, int denominator, int[] remainder)
{
  long rem=0;
  int i,ns=num_len;
  long lN;

  for(i=num_len-1;i>=0;i--) {
    lN=numerator[i];
    // rem is below the divisor, so rem<<31 plus a digit stays below 2^62.
    lN=lN|(rem<<NBITS);
    quotient[i]=(int)(lN / denominator);
    rem = (lN % denominator);
    }
  // Only remainder[0] is written; callers clear the higher digits.
  remainder[0]=((int)rem);
  // Only the top quotient digit can be zero when the numerator has no high zero digit.
  if(quotient[num_len-1]==0) ns--;
  return ns;
}

/* same sign and same digits as b (a zero has no sign) */
public boolean equals (Bignum b)
{
 if((neg&&!zero())!=(b.neg&&!b.zero())) return false;
 if(len!=b.len) return false;
 for(int i=0; i<len; i++)
  {
  if(digits[i]!=b.digits[i]) return false;
  }
  return true;
}

public void negate ()
{
  neg= !neg;
}

public boolean negative ()
{
return neg;
}
}
