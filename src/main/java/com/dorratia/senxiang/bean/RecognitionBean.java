/*
 * Holds recognized text lines in words_result. toString joins their words into one string.
 */
package com.dorratia.senxiang.bean;

import java.util.List;

public class RecognitionBean
{

    private List<WordsBean> words_result;

    public List<WordsBean> getWords_result()
    {
        return words_result;
    }

    public void setWords_result(List<WordsBean> words_result)
    {
        this.words_result = words_result;
    }

    @Override
    public String toString()
    {
        // A null or empty list yields "". Otherwise each non-null entry's words are appended with
        // no separator, so "ab" and "cd" give "abcd". Null entries are skipped.
        String result = "";
        if(words_result != null && !words_result.isEmpty())
        {
            StringBuilder s = new StringBuilder();
            for(WordsBean wordsBean : words_result)
            {
                if(wordsBean != null)
                {
                    s.append(wordsBean.getWords());
                }
            }
            result = s.toString();
        }
        return result;
    }
}
