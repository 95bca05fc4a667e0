/*
 * Holds an XPath-like location path as a list of step names ordered deepest-first, plus per-step
 * conditions and attached format and recursive-element entries. setExpr parses an expression
 * string, pushing steps (and a mapped attribute as an extra "@name" step) from the last parsed
 * node backwards and storing each step's predicates under a key from stepKey. getExpr walks the
 * list in reverse to rebuild the path, and getMapElement writes that path with the attached
 * entries into a DOM "Map" element.
 */
package com.lanronia.dt.shared.parser.xml;

import com.lanronia.dt.shared.parser.xml.xpathparser.ExprNode;
import com.lanronia.dt.shared.parser.xml.xpathparser.conditions.AttrExistenceCondition;
import com.lanronia.dt.shared.parser.xml.xpathparser.conditions.AttrValueCondition;
import com.lanronia.dt.shared.parser.xml.xpathparser.conditions.ConditionHolder;
import com.lanronia.dt.shared.parser.xml.xpathparser.conditions.ICondition;
import com.lanronia.dt.shared.parser.xml.xpathparser.conditions.NodeValueCondition;
import com.lanronia.dt.shared.parser.xml.xpathparser.conditions.PositionalCondition;
import com.lanronia.dt.shared.parser.xml.xpathparser.generated.XPathExprParser;
import com.lanronia.dt.shared.util.xml.XMLException;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class XMLMap 
{
	/**
	 * Index 0 is the deepest step; getExpr and stepKey both depend on this order.
	 */
	private List<String> xPathElements = new ArrayList<String>();
	/**
	 * Keyed by step name, with "#n" added when n deeper steps share the name, so repeated names
	 * keep separate predicates.
	 */
	Map<String, XMLConditionData> conditionsList = new HashMap<String, XMLConditionData>();
	private List formatInfo = new ArrayList();
	private List recursiveElement = new ArrayList();
	
	/**
	 * Only recorded; getExpr rebuilds the path from xPathElements instead of returning this.
	 */
	private String expr;
	
	public void setColumnList(List<String> columnList) 
	{
		this.xPathElements = columnList;
	}

	public List<String> getColumnList() 
	{
		return xPathElements;
	}
	
	public XMLConditionData getCondition( String elementName )
	{
		return conditionsList.get(elementName);
	}

	public void setCondition( String elementName, XMLConditionData condition )
	{
		conditionsList.put(elementName, condition);
	}
	
	public void setFormatInfo(List formatInfo)
	{
		this.formatInfo = formatInfo;	
	}
	
	public List getFormatInfo() 
	{
		return formatInfo;	
	}
	
	public void addFormatInfo(FormatInfo formatInfo)
	{
		this.formatInfo.add(formatInfo);	
	}
	
	public void setRecursiveElement(List recursiveElement)
	{
		this.recursiveElement = recursiveElement;	
	}
	
	public List getRecursiveElement() 
	{
		return recursiveElement;	
	}
	
	public void addRecursiveElement(RecursiveElement recursiveElement)
	{
		this.recursiveElement.add(recursiveElement);	
	}
	
	public String getExpr() 
	{
		final String DELIM = "/";
		String xPath = DELIM;
		
		// Walks from the outermost step inward; for ["c","b","a"] with no conditions the result is
		// "/a/b/c".
		for( int i = xPathElements.size() -1; i >= 0; i-- )
		{
			String elementName = xPathElements.get(i);
			
			XMLConditionData condition = conditionsList.get(stepKey(elementName, i));
			
			// The condition's string form is appended directly after the name, e.g. "b" becomes
			// "b" plus its bracketed predicate.
			if( condition != null)
				elementName += condition;
			
			xPath += elementName;
			
			// No separator after the last, deepest step, so the path never ends in "/".
			if( i != 0 )
				xPath += DELIM;
		}
		return xPath;
	}
	
	// the key of a step's condition: its name, counted on where a deeper step has the same name ("order#1")
	private String stepKey(String elementName, int index)
	{
		int deeper = Collections.frequency(xPathElements.subList(0, index), elementName);
		return deeper == 0 ? elementName : elementName + "#" + deeper;
	}
	
	/**
	 * Adds steps to whatever the list already holds, so calling it twice on one instance joins
	 * both paths.
	 */
	public void setExpr(String expr) throws XMLException
	{
		this.expr = expr;
			
		try
		{
			StringReader reader = new StringReader(expr);
			XPathExprParser parser = new XPathExprParser(reader);
			ExprNode nodes[] = parser.parse(1, 1);

			// Reverse iteration puts the last parsed node at index 0, matching the deepest-first
			// order getExpr expects.
			for( int i = nodes.length - 1; i >= 0; i-- )			
			{
				String elementName = nodes[i].getName();
				
				if( nodes[i].getMapInfo() != null)
				{
					com.lanronia.dt.shared.parser.xml.xpathparser.XMLMap map = nodes[i].getMapInfo();
					String name = map.getName();
					
					if( map.getType() == com.lanronia.dt.shared.parser.xml.xpathparser.XMLMap.ATTR_MAP)
						xPathElements.add("@" + name); //get the attribute value as a child of this node
					if( map.getType() == com.lanronia.dt.shared.parser.xml.xpathparser.XMLMap.ATTR_MAP && map.getConditions().getConditions() != null )	// the attribute's own [.='value']
					{
						XMLConditionData attrCondition = new XMLConditionData();
						// Rewrites "[@name=" to "[.=" so the predicate tests the attribute step's
						// own value instead of the element's attribute.
						attrCondition.setContentEquality(map.getConditions().toString().replace("[@" + name + "=", "[.="));
						conditionsList.put("@" + name, attrCondition);
					}
				}
				
				xPathElements.add(elementName);
	
				ConditionHolder ch = nodes[i].getConditions();
				// Falls back to the node map's predicates only when the node itself has none, so a
				// node's own conditions take precedence.
				if( ch == null && nodes[i].getMapInfo() != null && nodes[i].getMapInfo().getType() == com.lanronia.dt.shared.parser.xml.xpathparser.XMLMap.NODE_MAP
						&& nodes[i].getMapInfo().getConditions().getConditions() != null )	// the parser moves the mapped node's conditions into its map
					ch = nodes[i].getMapInfo().getConditions();
				
				if( ch != null )
				{
					ICondition[] conditions = ch.getConditions();
					XMLConditionData conditionData = new XMLConditionData();
					
					// Each condition is routed by its concrete type; any other condition type is
					// ignored.
					for( int j = 0; j < conditions.length; j++ )
					{
						String value = conditions[j].toString(); 
						
						if( conditions[j] instanceof AttrExistenceCondition )
						{
							conditionData.setAttributeExists( value );
						}
						else
						if( conditions[j] instanceof AttrValueCondition )
						{
							conditionData.setAttributeEquality( value );
						}
						else
						if( conditions[j] instanceof NodeValueCondition)
						{
							conditionData.setContentEquality(value);
						}
						else
						if( conditions[j] instanceof PositionalCondition )
						{
							conditionData.setOccurance(value);	
						}
					}
					
					// Uses the index just added, so stepKey counts only the same-named steps added
					// earlier, which are the deeper ones; e.g. in ["b","b","a"] the outer "b" at
					// index 1 gets key "b#1".
					conditionsList.put(stepKey(elementName, xPathElements.size() - 1), conditionData);
				}
			}
		}
		catch( Exception e )
		{
			// Any parse or processing failure is rethrown with only its message; the original
			// stack trace is not kept.
			throw new XMLException( e.getMessage() );
		}
	}
	
	public org.w3c.dom.Element getMapElement(Document doc)
	{
		org.w3c.dom.Element map =  doc.createElement("Map");
		map.setAttribute("Expr",getExpr());
		
		List recursiveElementList = getRecursiveElement();
	
		// Recursive-element children are appended before format-info children; both lists are cast
		// per entry, so an entry of another type throws ClassCastException.
		for (int i = 0; i < recursiveElementList.size(); i++) {
			RecursiveElement recursiveElement = (RecursiveElement)recursiveElementList.get(i);
			map.appendChild(recursiveElement.getRecursiveElementElement(doc)); 
		}
		
		List formatInfoList = getFormatInfo();
		
		for (int i = 0; i < formatInfoList.size(); i++) {
			FormatInfo formatInfo = (FormatInfo)formatInfoList.get(i);
			map.appendChild(formatInfo.getFormatInfoElement(doc)); 
		}
		
		return map;
	}
}
