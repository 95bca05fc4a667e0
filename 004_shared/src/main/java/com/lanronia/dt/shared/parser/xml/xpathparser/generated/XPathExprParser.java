/*
 * Recursive-descent parser that turns a token stream into an array of ExprNode path steps. parse
 * clears the shared lists, then Expr drives Node and Attr, which read each consumed token's image.
 * Condition and its productions push onto the shared conditions list, which Node then wraps in a
 * ConditionHolder on its step. The last step always receives an XMLMap carrying the column and
 * schema ids passed to parse: an attribute map from Attr, or a node map built from that step's own
 * conditions. Lookahead is done by jj_2_* and jj_scan_token over a linked chain of tokens.
 */
package com.lanronia.dt.shared.parser.xml.xpathparser.generated;

import com.lanronia.dt.shared.parser.xml.xpathparser.ExprNode;
import com.lanronia.dt.shared.parser.xml.xpathparser.XMLMap;
import com.lanronia.dt.shared.parser.xml.xpathparser.XPathParserException;
import com.lanronia.dt.shared.parser.xml.xpathparser.conditions.AttrExistenceCondition;
import com.lanronia.dt.shared.parser.xml.xpathparser.conditions.AttrValueCondition;
import com.lanronia.dt.shared.parser.xml.xpathparser.conditions.ConditionHolder;
import com.lanronia.dt.shared.parser.xml.xpathparser.conditions.ICondition;
import com.lanronia.dt.shared.parser.xml.xpathparser.conditions.NodeValueCondition;
import com.lanronia.dt.shared.parser.xml.xpathparser.conditions.PositionalCondition;

import java.util.ArrayList;

public class XPathExprParser
implements XPathExprParserConstants 
{
	/**
	 * Steps built so far, in path order; parse copies them into the result array.
	 */
	private ArrayList exprNodes = new ArrayList();
	/**
	 * Step currently being built; Attr attaches its map here, so it is always the step that Node
	 * added last.
	 */
	private ExprNode exprNode;
	/**
	 * Conditions collected since the last flush by Node; Node empties the list after wrapping its
	 * contents.
	 */
	private ArrayList conditions = new ArrayList();
	private ConditionHolder cHolder;

	private int columnId;
	private int schemaId;
	/**
	 * Set by Attr so that Expr skips building a node map for the last step.
	 */
	private boolean isMapSet;

	/**
	 * Stores the ids used for every map, empties both lists, and parses from the current token
	 * position; only ReInit resets the token stream. Any Exception, including a parse error or a
	 * NumberFormatException from a position too large for an int, is wrapped in an
	 * XPathParserException with an empty message.
	 */
	public ExprNode[] parse(int columnId, int schemaId) throws XPathParserException
	{
		this.columnId = columnId;
		this.schemaId = schemaId;
		ExprNode[] exprNodeArray = null;
		try 
		{
			exprNodes.clear();
			conditions.clear();
			this.getExprNodes();
			exprNodes.trimToSize();
			exprNodeArray = new ExprNode[exprNodes.size()];
			exprNodes.toArray(exprNodeArray);
			return exprNodeArray;
		}
		catch (Exception e)
		{
			throw new XPathParserException("", e);
		}
	}
	
	/**
	 * Drops the first and last characters, so a five-character image yields its middle three; an
	 * image shorter than two characters throws.
	 */
	private String getLiteralValue(String literal) 
	{ 
		return literal.substring(1, literal.length() - 1); 
	}
	
	/**
	 * Drops only the first character of the image; an empty image throws.
	 */
	private String getAttrValue(String attr) 
	{ 
		return attr.substring(1, attr.length()); 
	}
  
  final public void getExprNodes() throws ParseException {
    Expr();
  }

  /**
   * Grammar: one or more pairs of a kind 4 token and a Node, then optionally a kind 4 token and an
   * Attr. After each Node, jj_2_1(2) continues the loop only when the next two tokens are kinds 4
   * and 19. A kind 4 token followed by anything else is left for the optional Attr branch.
   */
  final public void Expr() throws ParseException {
    isMapSet = false;
    label_1:
    do {
      jj_consume_token(4);
      Node();
      if (jj_2_1(2)) {
        ;
      } else {
        break label_1;
      }
    } while (true);
      // One token of lookahead: a remaining kind 4 token starts the attribute step; otherwise no
      // map has been set yet.
      switch (jj_nt.kind) {
      case 4:
        jj_consume_token(4);
        Attr();
        break;
      default:
	;
      }
      // With no attribute map, the last step becomes a node map. The list is never empty here,
      // because the loop above runs Node at least once or throws.
      if (!isMapSet)
	{
		ExprNode lastNode = (ExprNode)exprNodes.get(exprNodes.size()- 1);
		if (lastNode.getConditions() == null)	// this is to handle the case like /a[..]
		{
			// An empty holder keeps the map's conditions non-null, which isSameMap relies on.
			lastNode.setConditions(new ConditionHolder(null));
		}
		XMLMap map = new XMLMap(XMLMap.NODE_MAP, columnId, schemaId, lastNode.getConditions(), 
														lastNode.getName());
		lastNode.setMapInfo(map);
		// The conditions now live only on the map, so the step itself reports none.
		lastNode.setConditions(null);
	}
      }

  /**
   * Consumes a kind 19 token as the step name, then any number of bracketed conditions (21,
   * Condition, 22), each of which adds to the shared list.
   */
  final public void Node() throws ParseException {
    jj_consume_token(19);
    exprNode = new ExprNode(token.image);
    label_2:
    while (true) {
      switch (jj_nt.kind) {
      case 21:
        ;
        break;
      default:
        break label_2;
      }
      jj_consume_token(21);
      Condition();
      jj_consume_token(22);
    }
      // A step without conditions keeps null rather than an empty holder; clearing the list lets
      // the next step start empty.
      if (conditions.size() != 0)
	{
		ICondition[] conditionArray = new ICondition[conditions.size()];
		conditions.toArray(conditionArray);
		cHolder = new ConditionHolder(conditionArray);
		exprNode.setConditions(cHolder);
		conditions.clear();
	}
      exprNodes.add(exprNode);
      }

  /**
   * Consumes a kind 20 token, takes the attribute name from its image minus the first character,
   * and accepts at most one bracketed value predicate. The map goes on exprNode, the step from the
   * last Node call, and that step keeps its own conditions.
   */
  final public void Attr() throws ParseException {
	ICondition anvCondition = null;
	ICondition[] conditionArray = null;
	// The default holder wraps a null array, so an attribute without a predicate still gets a
	// non-null holder.
	ConditionHolder mapConditionHolder = new ConditionHolder(conditionArray);
    jj_consume_token(20);
     String attrName = getAttrValue(token.image);
    switch (jj_nt.kind) {
    case 21:
      jj_consume_token(21);
      anvCondition = AttrNodeValue(attrName);
      jj_consume_token(22);
      break;
    default:
		;
    }
      if (anvCondition != null)
	{
		conditionArray = new ICondition[1];
		conditionArray[0] = anvCondition;
		mapConditionHolder = new ConditionHolder(conditionArray);
	}
      XMLMap map = new XMLMap(XMLMap.ATTR_MAP, columnId, schemaId, mapConditionHolder, 
													attrName);
      exprNode.setMapInfo(map);
      isMapSet = true;
      }

  /**
   * Reads tokens 6, 5 and 8 as NodeValue does, but here the literal tests the mapped attribute
   * itself. It therefore becomes an AttrValueCondition on that attribute rather than a node value
   * condition.
   */
  final public ICondition AttrNodeValue(String attrName) throws ParseException {
	ICondition avCondition;
    jj_consume_token(6);
    jj_consume_token(5);
    jj_consume_token(8);
      avCondition = new AttrValueCondition(attrName, getLiteralValue(token.image));
      return avCondition;
  }

  /**
   * Chooses a production by the next token: kind 6 gives a node value test. Both attribute forms
   * start with kind 20, so a two-token lookahead for 20 then 5 picks the value test, and a lone 20
   * picks the existence test. Kind 23 gives a position test.
   */
  final public void Condition() throws ParseException {
    switch (jj_nt.kind) {
    case 6:
      NodeValue();
      break;
    default:
      if (jj_2_2(2)) {
        AttrValue();
      } else {
        switch (jj_nt.kind) {
        case 20:
          AttrExistence();
          break;
        case 23:
          Position();
          break;
        default:
			jj_consume_token(-1);
			throw new ParseException();
        }
      }
    }
  }

  final public void NodeValue() throws ParseException {
	ICondition nvCondition;
    jj_consume_token(6);
    jj_consume_token(5);
    jj_consume_token(8);
     // The literal comes from the image of the kind 8 token just consumed, with its outer
     // characters stripped.
     nvCondition = new NodeValueCondition(getLiteralValue(token.image));
	 conditions.add(nvCondition);
  }

  final public void AttrValue() throws ParseException {
	ICondition avCondition;
    jj_consume_token(20);
      // The name must be read before consuming 5 and 8, because token then moves on to the
      // literal.
      String attrName = getAttrValue(token.image);
    jj_consume_token(5);
    jj_consume_token(8);
      avCondition = new AttrValueCondition(attrName, 
														getLiteralValue(token.image));
      conditions.add(avCondition);
      }

  final public void AttrExistence() throws ParseException {
	ICondition aeCondition;
    jj_consume_token(20);
     aeCondition = new AttrExistenceCondition(getAttrValue(token.image));
      conditions.add(aeCondition);
      }

  final public void Position() throws ParseException {
	ICondition pCondition;
    jj_consume_token(23);
    jj_consume_token(5);
    jj_consume_token(10);
      // Parses the image of the kind 10 token as a decimal int.
      pCondition = new PositionalCondition(Integer.parseInt(token.image));
      conditions.add(pCondition);
  }

  /**
   * Speculative scan from the current token, allowed to examine xla new tokens. jj_3_1 returns
   * true on a mismatch, so its result is negated. A match that uses up the allowance throws
   * LookaheadSuccess, which also counts as success. Tokens fetched during the scan stay in the
   * chain for later consumption.
   */
  final private boolean jj_2_1(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_1(); }
    catch(LookaheadSuccess ls) { return true; }
  }

  final private boolean jj_2_2(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_2(); }
    catch(LookaheadSuccess ls) { return true; }
  }

  final private boolean jj_3R_3() {
    if (jj_scan_token(19)) return true;
    return false;
  }

  /**
   * Returns true (failure) unless the next tokens are kinds 4 then 19.
   */
  final private boolean jj_3_1() {
    if (jj_scan_token(4)) return true;
    if (jj_3R_3()) return true;
    return false;
  }

  final private boolean jj_3_2() {
    if (jj_3R_4()) return true;
    return false;
  }

  /**
   * Returns true (failure) unless the next tokens are kinds 20 then 5.
   */
  final private boolean jj_3R_4() {
    if (jj_scan_token(20)) return true;
    if (jj_scan_token(5)) return true;
    return false;
  }

  /** Generated Token Manager. */
  public XPathExprParserTokenManager token_source;
  SimpleCharStream jj_input_stream;
  /** Current token. */
  public Token token;
  /** Next token. */
  public Token jj_nt;
  /**
   * Scan cursor and furthest token reached during lookahead; jj_la counts how many more new tokens
   * may be examined.
   */
  private Token jj_scanpos, jj_lastpos;
  private int jj_la;
  /**
   * When true, getToken counts from the scan cursor instead of the current token.
   */
  public boolean lookingAhead = false;
  private boolean jj_semLA;

  /** Constructor with InputStream. */
  public XPathExprParser(java.io.InputStream stream) {
     this(stream, null);
  }
  /** Constructor with InputStream and supplied encoding */
  public XPathExprParser(java.io.InputStream stream, String encoding) {
    // An unknown encoding name surfaces as an unchecked RuntimeException.
    try { jj_input_stream = new SimpleCharStream(stream, encoding, 1, 1); } catch(java.io.UnsupportedEncodingException e) { throw new RuntimeException(e); }
    token_source = new XPathExprParserTokenManager(jj_input_stream);
    // A blank token stands before the first real one, so jj_nt holds the first real token and
    // productions can switch on it at once.
    token = new Token();
    token.next = jj_nt = token_source.getNextToken();
  }

  /** Reinitialise. */
  public void ReInit(java.io.InputStream stream) {
    ReInit(stream, null);
  }
  /** Reinitialise. */
  public void ReInit(java.io.InputStream stream, String encoding) {
    try { jj_input_stream.ReInit(stream, encoding, 1, 1); } catch(java.io.UnsupportedEncodingException e) { throw new RuntimeException(e); }
    // Resets the token chain and discards any lookahead; parse clears the parser's lists on its
    // own.
    token_source.ReInit(jj_input_stream);
    token = new Token();
    token.next = jj_nt = token_source.getNextToken();
  }

  /** Constructor. */
  public XPathExprParser(java.io.Reader stream) {
    jj_input_stream = new SimpleCharStream(stream, 1, 1);
    token_source = new XPathExprParserTokenManager(jj_input_stream);
    token = new Token();
    token.next = jj_nt = token_source.getNextToken();
  }

  /** Reinitialise. */
  public void ReInit(java.io.Reader stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    token.next = jj_nt = token_source.getNextToken();
  }

  /** Constructor with generated Token Manager. */
  public XPathExprParser(XPathExprParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    token.next = jj_nt = token_source.getNextToken();
  }

  /** Reinitialise. */
  public void ReInit(XPathExprParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    token.next = jj_nt = token_source.getNextToken();
  }

  /**
   * Advances token to the lookahead jj_nt, then reuses or fetches the following token. On a kind
   * mismatch both are restored, so the failing token is still next, and generateParseException
   * reports it through token.next.
   */
  final private Token jj_consume_token(int kind) throws ParseException {
    Token oldToken = token;
    if ((token = jj_nt).next != null) jj_nt = jj_nt.next;
    else jj_nt = jj_nt.next = token_source.getNextToken();
    if (token.kind == kind) {
      return token;
    }
    jj_nt = token;
    token = oldToken;
    throw generateParseException();
  }

  /**
   * Thrown as an Error to unwind a successful lookahead; one instance is reused.
   */
  static private final class LookaheadSuccess extends java.lang.Error { }
  final private LookaheadSuccess jj_ls = new LookaheadSuccess();
  /**
   * Returns true when the next scanned token lacks the wanted kind. Moving past the furthest token
   * reached so far costs one unit of jj_la and fetches from the token manager when needed. A match
   * that spends the last unit throws jj_ls. Example: with xla 2, matching 4 then 19 takes jj_la
   * from 2 to 0 and throws on the second token.
   */
  final private boolean jj_scan_token(int kind) {
    if (jj_scanpos == jj_lastpos) {
      jj_la--;
      if (jj_scanpos.next == null) {
        jj_lastpos = jj_scanpos = jj_scanpos.next = token_source.getNextToken();
      } else {
        jj_lastpos = jj_scanpos = jj_scanpos.next;
      }
    } else {
      jj_scanpos = jj_scanpos.next;
    }
    if (jj_scanpos.kind != kind) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) throw jj_ls;
    return false;
  }


/** Get the next Token. */
  final public Token getNextToken() {
    // Consumes one token without a kind check and keeps jj_nt one token ahead.
    if ((token = jj_nt).next != null) jj_nt = jj_nt.next;
    else jj_nt = jj_nt.next = token_source.getNextToken();
    return token;
  }

/** Get the specific Token. */
  final public Token getToken(int index) {
    // Index 0 gives the starting token, 1 the next one, and so on, fetching any missing tokens
    // along the way.
    Token t = lookingAhead ? jj_scanpos : token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

  /** Generate ParseException. */
  public ParseException generateParseException() {
    // Reports the line, column and text of the token after the current one; for kind 0 the text
    // comes from tokenImage[0] instead of the image.
    Token errortok = token.next;
    int line = errortok.beginLine, column = errortok.beginColumn;
    String mess = (errortok.kind == 0) ? tokenImage[0] : errortok.image;
    return new ParseException("Parse error at line " + line + ", column " + column + ".  Encountered: " + mess);
  }

  /** Enable tracing. */
  final public void enable_tracing() {
  }

  /** Disable tracing. */
  final public void disable_tracing() {
  }

}
