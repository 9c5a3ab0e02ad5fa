/*
 * Photo detail: all of PhotoData plus the users who liked it and its comments, both lists
 * read-only and possibly null.
 */
package com.welradex.app.bean;

import java.util.List;

/**
 * 相片详情Bean：相片信息加点赞用户和评论
 * 
 */
public class CommentData extends PhotoData {

	private static final long serialVersionUID = 1L;

	/**
	 * 点赞的用户
	 */
	private List<User> likers;
	/**
	 * 评论
	 */
	private List<Comments> comments;

	public List<User> getLikers() {
		return likers;
	}

	public List<Comments> getComments() {
		return comments;
	}

}
