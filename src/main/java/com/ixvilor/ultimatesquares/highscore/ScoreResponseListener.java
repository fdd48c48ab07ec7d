/*
 * Parses the leaderboard HTTP reply into Score rows on the owning HighscoreScreen and records the
 * result in its loadState and errorCode. Entries, and the fields within each entry, are split on
 * two separator characters, and numbers arrive as hexadecimal. A parsed reply fills the highscores
 * list chosen by board.period at the moment the reply arrives. For the friends list, it also swaps
 * friend ids for nicknames. Failures set ERRORCODE with a code chosen by cause.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.ixvilor.ultimatesquares.PlayerProfile;
import com.ixvilor.ultimatesquares.StringTable;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

class ScoreResponseListener implements HttpResponseListener
{
	final HighscoreScreen board;
	
	ScoreResponseListener(HighscoreScreen board)
	{
		this.board = board;
	}
	
	@Override
	public void cancelled()
	{
		board.loadState = LoadState.ERRORCODE;						
		board.errorCode = 2;
	}

	@Override
	public void handleHttpResponse(HttpResponse httpResponse)
	{
		//check response.
		byte[] receivedData = httpResponse.getResult();
		
		//if there is no data received.
		if (receivedData == null)
		{
			board.loadState = LoadState.ERRORCODE;						
			board.errorCode = -1;
			return;
		}
		
		String responseString = null;
		
		try {
			responseString = new String(receivedData, 0, receivedData.length, StringTable.encoding);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			board.loadState = LoadState.ERRORCODE;						
			board.errorCode = -1;
			return;
		}

		//check for error codes.
		if (responseString.length() == 1)
		{
			// Only "1" and "3" are known one-character error replies; any other single character
			// falls through to the -1 code at the end.
			if (responseString.equals("1"))
			{
				board.loadState = LoadState.ERRORCODE;						
				board.errorCode = 1;
				return;
			}
			else if (responseString.equals("3"))
			{
				board.loadState = LoadState.ERRORCODE;						
				board.errorCode = 3;
				return;
			}
		}
		else if (responseString.length() > 1)
		{
			//split the response into score entries.
			String[] scores = responseString.split("\u00ff");
			String[][] scoreObjects  = new String[scores.length][];
			
			for(int i = 0; i < scores.length; i++)
			{
				//split every score entry into its fields.
				scoreObjects[i] = scores[i].split("\u00fe", -1);
			}
			
			// Rank starts at 1, but a one-field entry holding a hex number resets it, and the rows
			// after it count up from there. For example, an entry "1f" followed by two rows gives
			// ranks 31 and 32.
			int rank = 1;
			int insertIndex = 0;
			int listIndex = board.period.getValue();
			
			// The array has one slot fewer than the entries, which leaves room for exactly one
			// rank-only entry; insertIndex counts rows separately from i.
			board.highscores[listIndex] = new Score[scoreObjects.length - 1];	
			
			for (int i = 0; i < scoreObjects.length; i++)
			{
				if (scoreObjects[i].length == 1)
				{
					rank = Integer.valueOf(scoreObjects[i][0], 16);
					continue;
				}
				
				board.highscores[listIndex][insertIndex] = new Score(board);
				board.highscores[listIndex][insertIndex].rank = rank ++;
				board.highscores[listIndex][insertIndex].name = scoreObjects[i][0];
				// Points are parsed as hexadecimal, so a field "ff" yields 255.
				board.highscores[listIndex][insertIndex].points = Integer.valueOf(scoreObjects[i][1], 16);
				// A third field of any content marks the player's own row; the split with limit -1
				// keeps an empty trailing field, so it still counts.
				board.highscores[listIndex][insertIndex].isMe = scoreObjects[i].length == 3;
				insertIndex ++;
			}
			
			//check if the friends list is selected.
			if (board.period == Period.FRIENDS)
			{
				PlayerProfile myProfile = board.social.getPlayerInfo();
				List<PlayerProfile> friendsFacebook = board.social.getFriends();
				
				//replace the ids of the friends with their names.
				if (friendsFacebook != null)
				{
					long lastId;
					
					for (int i = 0; i < board.highscores[listIndex].length; i++)
					{
						if (board.highscores[listIndex][i].isMe == false)
						{
							// Names arrive as hex ids matched against each friend's id;
							// unmatched names keep their hex text.
							lastId = Long.valueOf(board.highscores[listIndex][i].name, 16);
							
							for(PlayerProfile friendInfo : friendsFacebook)
							{
								if (lastId == friendInfo.id)
								{
									//friend found.
									if (friendInfo.nickname.length() < 14)
									{
										// Nicknames under 14 characters are kept; a 20-character
										// one becomes its first 13 characters plus a dot, 14 in
										// total.
										board.highscores[listIndex][i].name = friendInfo.nickname;
									}
									else
									{
										//the maximum number of characters.
										board.highscores[listIndex][i].name = friendInfo.nickname.substring(0, 13) + ".";
									}
									
									// Stops at the first friend whose id matches.
									break;
								}
							}
						}
						else
						{
							// The player's own row takes the profile nickname with the same
							// 14-character cap, with no id lookup.
							if (myProfile.nickname.length() < 14)
							{
								board.highscores[listIndex][i].name = myProfile.nickname;
							}
							else
							{
								//the maximum number of characters.
								board.highscores[listIndex][i].name = myProfile.nickname.substring(0, 13) + ".";
							}
						}
					}
				}
			}
			
			board.loadState = LoadState.LOADING_FINISHED;
			return;
		}
		
		//something went wrong... review the given response data.
		board.loadState = LoadState.ERRORCODE;						
		board.errorCode = -1;
	}

	@Override
	public void failed(Throwable t)
	{
		//the request failed.
		board.loadState = LoadState.ERRORCODE;
		
		// Unknown host, timeout and null pointer map to 4, 6 and 5.
		if (t instanceof UnknownHostException)
		{
			board.errorCode = 4;
		}
		else if (t instanceof SocketTimeoutException)
		{
			board.errorCode = 6;
		}
		else if (t instanceof NullPointerException)
		{
			board.errorCode = 5;
		}
		else
		{
			board.errorCode = -1;
			// Only unclassified failures print a stack trace.
			t.printStackTrace();
		}
	}
}
