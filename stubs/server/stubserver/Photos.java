// Replacement for the app's server (which can't be had): photo posts. Publish, album (paged), the photo
// strips (home, recent), remove, like and cancelLike, detail with likers and comments, comment, and the
// timeline of the users one likes. Replies carry the fields of the app's beans PhotoData, CommentData
// and Comments.
package stubserver;

import static stubserver.StubServer.map;
import static stubserver.StubServer.route;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import stubserver.Accounts.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

final class Photos {

	/** posts per page of an album or the timeline (the screens' PAGENUM) */
	private static final int PAGE = 9;
	/** photos in a profile's strip */
	private static final int STRIP = 6;

	private static final class Photo {
		int photoId, userNo;
		String emotion, photoUrl;
		long createTime;
		final Set<Integer> likers = new LinkedHashSet<>();
		final List<Comment> comments = new ArrayList<>();
	}

	private static final class Comment {
		int userNo;
		Integer targetNo;
		String comment;
	}

	/** newest last */
	private static final List<Photo> photos = new ArrayList<>();
	private static int nextId = 1;

	static void register() {
		route("photo/publish", true, Photos::publish);
		route("photo/album", true, r -> page(r, of(r.needInt("targetNo"))));
		route("photo/home", true, r -> strip(r.needInt("userNo")));
		route("photo/recent", true, r -> strip(r.needInt("userNo")));
		route("photo/remove", true, Photos::remove);
		route("photo/like", true, Photos::like);
		route("photo/cancelLike", true, Photos::cancelLike);
		route("photo/detail", true, Photos::detail);
		route("photo/comment", true, Photos::comment);
		route("timeline/myFavors", true, r -> page(r, StubServer.newestFirst(photos).stream()
				.filter(p -> Relations.likes(r.me(), p.userNo)).collect(Collectors.toList())));
	}

	private static Photo photo(Req r) {
		int id = r.needInt("photoId");
		return photos.stream().filter(p -> p.photoId == id).findFirst().orElseThrow(() -> new Fail(600));
	}

	private static List<Photo> of(int userNo) {
		return StubServer.newestFirst(photos).stream().filter(p -> p.userNo == userNo).collect(Collectors.toList());
	}

	/** PhotoData list: one page (PAGE posts) as `r`'s user sees it */
	private static Object page(Req r, List<Photo> list) {
		List<Object> out = new ArrayList<>();
		for (Photo p : StubServer.page(list, r.page(), PAGE)) {
			out.add(data(p, r.me()));
		}
		return out;
	}

	/** the newest photo addresses of a user (posts with a photo) */
	private static Object strip(int userNo) {
		Accounts.user(userNo);
		return of(userNo).stream().filter(p -> p.photoUrl != null).limit(STRIP)
				.map(p -> p.photoUrl).collect(Collectors.toList());
	}

	private static Map<String, Object> data(Photo p, int viewer) {
		User u = Accounts.user(p.userNo);
		return map("photoId", p.photoId, "userNo", p.userNo, "nickName", u.nickName, "avatarURL", u.avatarURL,
				"createTime", p.createTime, "emotion", p.emotion, "photoUrl", p.photoUrl,
				"likeCount", p.likers.size(), "commentCount", p.comments.size(), "liked", p.likers.contains(viewer));
	}

	/** the app sends the address as "photoURL" (UrlUtils.publishPhoto); PhotoData reads it as "photoUrl" */
	private static Object publish(Req r) {
		String url = r.str("photoURL"), emotion = r.str("emotion");
		if ((url == null || url.isEmpty()) && (emotion == null || emotion.isEmpty())) {
			throw new Fail(601);
		}
		Photo p = new Photo();
		p.photoId = nextId++;
		p.userNo = r.me();
		p.photoUrl = url == null || url.isEmpty() ? null : url;
		p.emotion = emotion;
		p.createTime = System.currentTimeMillis();
		photos.add(p);
		Discover.did(r.me(), "publish");
		return data(p, r.me());
	}

	private static Object remove(Req r) {
		Photo p = photo(r);
		if (p.userNo != r.me()) {
			throw new Fail(305);
		}
		photos.remove(p);
		return null;
	}

	private static Object like(Req r) {
		Photo p = photo(r);
		if (!p.likers.add(r.me())) {
			throw new Fail(602);
		}
		Discover.did(r.me(), "like");
		return map("likeCount", p.likers.size());
	}

	private static Object cancelLike(Req r) {
		Photo p = photo(r);
		if (!p.likers.remove(r.me())) {
			throw new Fail(600);
		}
		return map("likeCount", p.likers.size());
	}

	/** CommentData: the post plus likers (User) and comments (Comments), oldest comment first */
	private static Object detail(Req r) {
		Photo p = photo(r);
		Map<String, Object> m = data(p, r.me());
		List<Object> likers = new ArrayList<>();
		for (int no : p.likers) {
			likers.add(Accounts.base(Accounts.user(no)));
		}
		List<Object> comments = new ArrayList<>();
		for (Comment c : p.comments) {
			User u = Accounts.user(c.userNo);
			// a comment to the post's owner is a plain comment; only a reply names whom it answers
			User t = c.targetNo == null || c.targetNo == p.userNo ? null : Accounts.users.get(c.targetNo);
			comments.add(map("userNo", c.userNo, "nickName", u.nickName, "avatarURL", u.avatarURL, "comment", c.comment,
					"targetNo", c.targetNo, "targetNickName", t == null ? null : t.nickName));
		}
		m.put("likers", likers);
		m.put("comments", comments);
		return m;
	}

	/** a comment on the post, addressed to targetNo (the post's owner or the one replied to) */
	private static Object comment(Req r) {
		Photo p = photo(r);
		Comment c = new Comment();
		c.userNo = r.me();
		c.comment = r.need("comment");
		c.targetNo = r.integer("targetNo");
		p.comments.add(c);
		Discover.did(r.me(), "comment");
		return map("commentCount", p.comments.size());
	}
}
