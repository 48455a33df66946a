package novelhost.stub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Part of the book-server stand-in (see BookServer): the books, classes and messages of the data file
 * (format described at the top of stubs/server/books.txt).
 */
final class Library {

	static final class BookClass {
		int id;
		int parent;
		String name;
	}

	static final class Chapter {
		String title;
		/** Paragraphs of a text chapter; null for a picture chapter. */
		List<String> paragraphs;
		int pictures;
	}

	static final class Book {
		int contentId;
		String guid;
		String name;
		String author;
		List<Integer> classIds = new ArrayList<>();
		String bookType;
		String sourceName;
		String sourceUrl;
		int colour;
		String description;
		List<Chapter> chapters = new ArrayList<>();
	}

	final List<BookClass> classes = new ArrayList<>();
	final List<String> messages = new ArrayList<>();
	final List<Book> books = new ArrayList<>();

	static Library read(File file) throws IOException {
		Library library = new Library();
		int lineNumber = 0;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			lineNumber++;
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "class":
				BookClass c = new BookClass();
				c.id = Integer.parseInt(f[1]);
				c.parent = Integer.parseInt(f[2]);
				c.name = f[3];
				library.classes.add(c);
				break;
			case "message":
				library.messages.add(f[1]);
				break;
			case "book":
				Book b = new Book();
				b.contentId = Integer.parseInt(f[1]);
				b.guid = f[2];
				b.name = f[3];
				b.author = f[4];
				for (String id : f[5].split(","))
					b.classIds.add(Integer.valueOf(id.trim()));
				b.bookType = f[6];
				b.sourceName = f[7];
				b.sourceUrl = f[8];
				b.colour = Integer.parseInt(f[9], 16);
				b.description = f[10];
				library.books.add(b);
				break;
			case "chapter":
			case "picture":
				Chapter ch = new Chapter();
				ch.title = f[2];
				if (f[0].equals("chapter"))
					ch.paragraphs = Arrays.asList(f[3].split("/"));
				else
					ch.pictures = Integer.parseInt(f[3]);
				Book owner = library.book(Integer.parseInt(f[1]));
				if (owner == null)
					throw new IOException(file + ":" + lineNumber + ": chapter of an unknown book");
				owner.chapters.add(ch);
				break;
			default:
				throw new IOException(file + ":" + lineNumber + ": unknown record " + f[0]);
			}
		}
		return library;
	}

	Book book(int contentId) {
		for (Book b : books)
			if (b.contentId == contentId)
				return b;
		return null;
	}

	Book bookByGuid(String guid) {
		for (Book b : books)
			if (b.guid.equals(guid))
				return b;
		return null;
	}

	List<BookClass> children(int parent) {
		List<BookClass> list = new ArrayList<>();
		for (BookClass c : classes)
			if (c.parent == parent)
				list.add(c);
		return list;
	}

	/**
	 * With words (split at white space) a book matches when its name or author contains every word;
	 * otherwise classId 0 takes every book and any other id the books of that class.
	 */
	List<Book> find(int classId, String words) {
		List<Book> list = new ArrayList<>();
		String[] parts = words == null ? new String[0] : words.trim().toLowerCase(Locale.ROOT).split("\\s+");
		boolean byWords = words != null && !words.trim().isEmpty();
		for (Book b : books) {
			if (byWords) {
				String text = (b.name + " " + b.author).toLowerCase(Locale.ROOT);
				boolean all = true;
				for (String w : parts)
					all &= text.contains(w);
				if (all)
					list.add(b);
			} else if (classId == 0 || b.classIds.contains(classId)) {
				list.add(b);
			}
		}
		return list;
	}
}
