-- 书源 novelhost 的解析脚本
-- http_download(url, path) 由 LuaScriptRunner 提供

novelhost_charset = "utf-8"

local function read_file(path)
	local f = io.open(path, "rb")
	if f == nil then
		return nil
	end
	local s = f:read("*a")
	f:close()
	return s
end

local function write_file(path, text)
	local f = io.open(path, "wb")
	if f == nil then
		return false
	end
	f:write(text)
	f:close()
	return true
end

local function unescape(s)
	s = string.gsub(s, "&nbsp;", " ")
	s = string.gsub(s, "&lt;", "<")
	s = string.gsub(s, "&gt;", ">")
	s = string.gsub(s, "&quot;", "\"")
	s = string.gsub(s, "&#39;", "'")
	s = string.gsub(s, "&amp;", "&")
	return s
end

-- 热门关键字: "k1|k2|k3|..."
function get_hotbooklist(temp_path)
	if not http_download("http://book.novelhost.example/hot.html", temp_path) then
		return ""
	end
	local page = read_file(temp_path)
	os.remove(temp_path)
	if page == nil then
		return ""
	end
	local list = string.match(page, "<ul id=\"hot\">(.-)</ul>")
	if list == nil then
		return ""
	end
	local keys = {}
	for key in string.gmatch(list, "<li>(.-)</li>") do
		keys[#keys + 1] = unescape(key)
	end
	return table.concat(keys, "|")
end

-- 章节页: 文字章节写出正文, 图片章节每行一个图片地址
function novelhost(temp_path, local_path)
	local page = read_file(temp_path)
	if page == nil then
		return 1
	end
	local content = string.match(page, "<div id=\"content\">(.*)</div>")
	if content == nil then
		return 1
	end
	local pics = {}
	for src in string.gmatch(content, "<img[^>]-src=\"([^\"]+)\"") do
		pics[#pics + 1] = src
	end
	local text
	if #pics > 0 then
		text = table.concat(pics, "\n")
	else
		text = string.gsub(content, "<br%s*/?>", "\n")
		text = string.gsub(text, "<[^>]*>", "")
		text = unescape(text)
	end
	if not write_file(local_path, text) then
		return 1
	end
	return 0
end
