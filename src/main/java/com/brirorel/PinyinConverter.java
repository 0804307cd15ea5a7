/*
 * Turns a string into one line per character. Each ideograph in the range U+4E00 to U+9FA5 becomes
 * the character, a colon, and its pinyin readings separated by commas, in lowercase with tone
 * marks and ü. Any other character is copied unchanged.
 */
package com.brirorel;

public final class PinyinConverter {
	
	public static String toPinyin(String str)
	{ 
		StringBuffer sb = new StringBuffer(""); String str2;
		try{ 
			// Leading and trailing whitespace are dropped first; a null str throws
			// NullPointerException, which the catch below does not handle.
			str2 = str.trim(); 
			java.lang.Character c ;
			net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();        
			format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
			format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITH_TONE_MARK);
			format.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_U_UNICODE);
			     
			//循环分离每一个汉字
			char [] input = str2.toCharArray();     
			for (int i = 0; i < input.length; i++) {     
				c = input[i]; 
				String s = java.lang.Character.toString(c);
				// Example: for input "a行" the output is "a" and a newline, then "行: " with its
				// readings and a newline.
				if (s.matches("[\u4E00-\u9FA5]+")) 
				{         	 
					//汉字的拼音集
					String[] temp =  net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c,format);
					sb.append(c+": ");
					// temp is null when pinyin4j has no reading for the character, and the line
					// then ends right after ": ".
					if(temp!=null)
					{
						for(int j=0;j<temp.length;j++)
						{         		             		    
							sb.append(temp[j]);
							if(j!=temp.length-1){
								sb.append(", ");
							}
						} 
					}
				}else{ 
					sb.append(java.lang.Character.toString(c));         
				} 
				// Each character, including inner spaces and line breaks, ends with its own
				// newline.
				sb.append("\n");
			} 		
		}catch(net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e){        
			e.printStackTrace(); 
		} 
		return sb.toString();
	}
}
